/*
 * Runs the jobs behind the window buttons (model configs, the mlve character list and LPK
 * archives) on folder trees built fresh for each test. Each test lays out files with touch, runs
 * one job, then reads the JSON it wrote back through Gson with read, or opens the zip it made.
 * Because touch writes each file's own relative path as its content, the LPK test can check every
 * entry's bytes against its name. The TemporaryFolder rule gives each test its own root, so the
 * tests share no state and can run in any order.
 */
package com.dalvino.live2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.dalvino.live2d.JsonMainLveEntity.JsonCharacter;
import com.dalvino.live2d.utils.FileUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window buttons' jobs, run on folders made in a temporary folder.
 */
public class JobsTest {

	/**
	 * A new root is made before each test and deleted after it, so folder names like "model" never
	 * clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The parent folders are created first, so deep paths such as "motions/idle/idle_2.mtn" work
	 * in one call; touch(model, "tex/texture.png") leaves a 15-byte file.
	 */
	private File touch(File dir, String path) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), path.getBytes("utf-8"));
		return file;
	}

	/**
	 * The file is decoded as UTF-8 to match saveJsonFile, and the finally closes the stream even
	 * when Gson throws on bad JSON.
	 */
	private <T> T read(File file, Class<T> type) throws IOException {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "utf-8");
		try {
			return new Gson().fromJson(reader, type);
		} finally {
			reader.close();
		}
	}

	// Create Config

	@Test
	public void configListsModelFilesWithLayoutAndHitArea() throws IOException {
		File model = tmp.newFolder("hiyori");
		// The textures are created out of name order and with one upper-case suffix, and
		// idle_20.mp3 sits beside idle_2.mp3, so the asserts below check ordering, case and exact
		// sound pairing.
		for (String path : new String[] {"hiyori.moc", "hiyori.1024/texture_01.PNG",
				"hiyori.1024/texture_00.png", "motions/idle/idle_2.mtn", "motions/idle/idle_2.mp3",
				"motions/idle/idle_20.mp3", "motions/tap_head/tap_01.mtn", "expressions/smile.json",
				"physics.json", "pose.json"}) {
			touch(model, path);
		}

		// The layout string gives center_x, center_y and width in that order, and false as
		// generate's second argument treats model as the single model folder.
		new ConfigFileGenerator("0.5,0.1,3", true).generate(model, false);

		JsonConfigEntity entity = read(new File(model, "hiyori.model.json"), JsonConfigEntity.class);
		assertEquals("hiyori.moc", entity.model);
		assertEquals(0.5f, entity.layout.center_x, 0);
		assertEquals(0.1f, entity.layout.center_y, 0);
		assertEquals(3f, entity.layout.width, 0);
		assertArrayEquals(new Object[] {"hiyori.1024/texture_00.png", "hiyori.1024/texture_01.PNG"},
				entity.textures.toArray());
		assertEquals("motions/idle/idle_2.mtn", entity.motions.get("idle").get(0).file);
		assertEquals("motions/idle/idle_2.mp3", entity.motions.get("idle").get(0).sound);
		assertEquals("motions/tap_head/tap_01.mtn", entity.motions.get("tap_head").get(0).file);
		// The only tap folder is tap_head, and the one hit area expected is named head.
		assertEquals("head", entity.hit_areas.get(0).name);
		assertEquals("expressions/smile.json", entity.expressions.get(0).file);
		assertEquals("physics.json", entity.physics);
		assertEquals("pose.json", entity.pose);
	}

	@Test
	public void ignoringMainMotionsTakesChildMotionsFolderAlone() throws IOException {
		File model = tmp.newFolder("zed");
		touch(model, "zed.moc");
		touch(model, "motions/idle/main_idle.mtn");
		touch(model, "motions/tap_body/main_tap.mtn");
		touch(model, "zed.motions/idle/child_idle.mtn");

		// With false as the constructor's second argument, the groups under motions/ are expected
		// to be dropped and only zed.motions read, leaving one group and no hit areas.
		new ConfigFileGenerator("0,0,2", false).generate(model, false);

		JsonConfigEntity entity = read(new File(model, "zed.model.json"), JsonConfigEntity.class);
		assertEquals(1, entity.motions.size());
		assertEquals("zed.motions/idle/child_idle.mtn", entity.motions.get("idle").get(0).file);
		assertNull(entity.hit_areas);
	}

	@Test
	public void multiFolderWritesConfigForEachSubfolder() throws IOException {
		File models = tmp.newFolder("models");
		touch(models, "a/a.moc");
		touch(models, "b/b.moc");
		touch(models, "c.moc");

		// With true, each subfolder gets its own config, while the loose c.moc at the top level
		// gets none.
		new ConfigFileGenerator("0,0,2", true).generate(models, true);

		assertTrue(new File(models, "a/a.model.json").isFile());
		assertTrue(new File(models, "b/b.model.json").isFile());
		assertFalse(new File(models, "c.model.json").exists());
	}

	@Test
	public void battleGirlFolderIsWrittenByItsGetter() throws IOException {
		// The root is named battlegirl so that the getter registered under that id in
		// VersionFactory writes the config; Common and Face folders must not get configs of their
		// own.
		File root = tmp.newFolder("battlegirl");
		File miki = new File(root, "miki");
		touch(miki, "Live2D_V2-miki/moc.txt");
		touch(miki, "Live2D_V2-miki/TextAsset/m/m01.txt");
		touch(miki, "Live2D_V2_Common-01/texture.png");
		touch(miki, "Live2D_V2_Face-01/TextAsset/f/f01.txt");

		new ConfigFileGenerator("0,0,2", true).generate(root, true);

		JsonConfigEntity entity = read(new File(miki, "Live2D_V2-miki.model.json"), JsonConfigEntity.class);
		assertEquals("Live2D_V2-miki/moc.txt", entity.model);
		assertEquals("Live2D_V2_Common-01/texture.png", entity.textures.get(0));
		assertEquals("Live2D_V2_Face-01/TextAsset/f/f01.txt", entity.expressions.get(0).file);
		assertEquals("Live2D_V2-miki/TextAsset/m/m01.txt", entity.motions.get("idle").get(0).file);
		assertFalse(new File(miki, "Live2D_V2_Common-01.model.json").exists());
	}

	// Create mlve

	@Test
	public void mlveListsCostumesAndKeepsEditedNames() throws IOException {
		File root = tmp.newFolder("characters");
		touch(root, "miki/summer.model.json");
		touch(root, "miki/winter/winter.model.json");
		touch(root, "miki/notes.txt");

		// notes.txt is not a model config, so two costumes are expected, each named after its file
		// without ".model.json".
		MainLveFileGenerator.generate(root);

		JsonMainLveEntity entity = read(new File(root, ConfigDefine.FILE_MLVE), JsonMainLveEntity.class);
		JsonCharacter miki = entity.list.get(0);
		assertEquals("miki", miki.id);
		assertEquals(2, miki.costume.size());
		assertEquals("summer", miki.costume.get(0).name);
		assertEquals("miki/summer.model.json", miki.costume.get(0).path);
		assertEquals("miki/winter/winter.model.json", miki.costume.get(1).path);

		// A name edited in the last mlve file must survive regeneration, while the unedited winter
		// keeps its derived name.
		File last = new File(root, ConfigDefine.LAST_FILE_MLVE);
		miki.costume.get(0).name = "Summer Dress";
		FileUtils.saveJsonFile(new Gson().toJson(entity), last.getAbsolutePath());
		MainLveFileGenerator.generate(root);

		entity = read(new File(root, ConfigDefine.FILE_MLVE), JsonMainLveEntity.class);
		assertEquals("Summer Dress", entity.list.get(0).costume.get(0).name);
		assertEquals("winter", entity.list.get(0).costume.get(1).name);
	}

	// Create LPK

	@Test
	public void lpkStoresFilesUnderRelativePathsWithoutThumbs() throws IOException {
		File model = tmp.newFolder("model");
		touch(model, "model.moc");
		touch(model, "tex/texture.png");
		touch(model, "Thumbs.db");

		// The archive is expected beside the model folder, at the temporary root, named after the
		// folder.
		assertTrue(LpkCreator.create(model));

		ZipFile zip = new ZipFile(new File(tmp.getRoot(), "model.lpk"));
		ArrayList<String> names = new ArrayList<String>();
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			assertEquals(ZipEntry.STORED, entry.getMethod());
			// Entries are stored, not deflated, so getSize gives the exact byte count to read.
			byte[] data = new byte[(int) entry.getSize()];
			new DataInputStream(zip.getInputStream(entry)).readFully(data);
			assertEquals(entry.getName(), new String(data, "utf-8"));
			names.add(entry.getName());
		}
		zip.close();
		Collections.sort(names);
		assertArrayEquals(new Object[] {"model.moc", "tex/texture.png"}, names.toArray());
	}

	@Test
	public void lpkFailsWhenOutputCannotBeWritten() throws IOException {
		File model = tmp.newFolder("blocked");
		touch(model, "model.moc");
		// A folder already standing at the output path blocks the write, and create must report
		// false instead of throwing.
		tmp.newFolder("blocked.lpk");

		assertFalse(LpkCreator.create(model));
	}

}
