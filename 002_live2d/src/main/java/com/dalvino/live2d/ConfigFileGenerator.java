/*
 * Writes a "<name>.model.json" beside each .moc file in a model folder, listing the textures,
 * motions with paired sounds, hit areas, expressions, physics and pose that it finds by file and
 * folder name. generate picks the model folders, and genConfigFile first asks VersionFactory for a
 * getter keyed by id. The folder scan runs only when that returns null. The layout fields are set
 * once in the constructor and copied into every config. getMotionMap may be called twice for one
 * entity, and it merges into the earlier map only when includeMainMotions is set.
 */
package com.dalvino.live2d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvino.live2d.JsonConfigEntity.JsonExpression;
import com.dalvino.live2d.JsonConfigEntity.JsonHitAreas;
import com.dalvino.live2d.JsonConfigEntity.JsonMotion;
import com.dalvino.live2d.utils.ConfigFileNameFilter;
import com.dalvino.live2d.version.IVersionGetter;
import com.dalvino.live2d.version.VersionFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ConfigFileGenerator implements ConfigDefine {

    /**
     * These defaults (center 0,0 and width 2) stay in force when the layout string is short or has
     * a bad number.
     */
    private boolean includeMainMotions = false;
    private float centerX = 0;
    private float centerY = 0;
    private float width   = 2;

    public ConfigFileGenerator(String layout, boolean includeMainMotions) {
        this.includeMainMotions = includeMainMotions;

        // The layout is read as "x,y,width" and needs more than two parts. "0.5,-0.2,1.8" sets all
        // three values, while "1,2" keeps the defaults. A value that fails to parse stops the
        // sequence, so "0.5,abc,1" sets only centerX.
        String[] layoutValue = layout.split(",");
        if (layoutValue.length > 2) {
            try {
                this.centerX = Float.parseFloat(layoutValue[0]);
                this.centerY = Float.parseFloat(layoutValue[1]);
                this.width   = Float.parseFloat(layoutValue[2]);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
    }


    /**
     * In multi-folder mode, each subdirectory is a model folder and all of them share the parent's
     * name as id. Otherwise the folder itself is the model and its own name is the id. In
     * multi-folder mode, file is expected to be a directory.
     */
    public void generate(File file, boolean multiFolder) {
        if (multiFolder) {
            File[] fileList = file.listFiles();
            for (int i = 0 ; i < fileList.length ;i ++) {
                if (fileList[i].isDirectory()) {
                    genConfigFile(fileList[i], file.getName());
                }
            }
        } else {
            if (file.isDirectory()) {
                genConfigFile(file, file.getName());
            }
        }
    }


    private void genConfigFile(File file, String id) {
        IVersionGetter getter = VersionFactory.getInstance().getVersionGetter(id);
        if (getter != null) {
            getter.genConfigJsonString(file,
                    new JsonConfigEntity.JsonLayout(centerX, centerY, width), id);
        } else {
            GenerateConfigFile(file, id);
        }
    }


    /**
     * Only top-level files are checked, and each .moc file produces its own config. For example,
     * "haru.moc" gives base name "haru" and writes "haru.model.json" in the same folder.
     */
    private void GenerateConfigFile(File file, String id) {
        File[] fileList = file.listFiles();
        for (int i = 0 ; i < fileList.length ;i ++) {
            if (!fileList[i].isDirectory()) {
                if (fileList[i].getName().endsWith(ConfigDefine.FILE_MOC)) {
                    String fileName = fileList[i].getName();
                    fileName = fileName.substring(0,
                            fileName.length() - ConfigDefine.FILE_MOC.length());
                    JsonConfigEntity entity = createConfigEntity(fileList, fileName, id);

                    // Gson leaves out null fields by default, so hit_areas, expressions, physics
                    // and pose appear only when something was found.
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String jsonString = gson.toJson(entity);
                    saveJsonFile(jsonString, file.getAbsolutePath() + "/" + fileName
                            + ConfigDefine.FILE_CFG);
                }
            }
        }
    }


    /**
     * Receives the whole sibling list, so shared entries such as "motions", "expressions",
     * "physics.json" and "pose.json" go into every model's config in that folder.
     */
    private JsonConfigEntity createConfigEntity(File[] fileList, String fileName, String id) {
        JsonConfigEntity entity = new JsonConfigEntity();
        entity.version = VERSION;
        entity.model = fileName + ConfigDefine.FILE_MOC;
        entity.layout = new JsonConfigEntity.JsonLayout(centerX, centerY, width);


        //遍历文件夹
        for (File file : fileList) {
            String name = file.getName();
            if (file.isDirectory()) {
                for (String texName : ConfigDefine.DIR_TEXTURE) {
                    if (name.equals(fileName + texName)) {
                        entity.textures = getTextures(file);
                    }
                }
                // Both the shared "motions" folder and "<name>.motions" feed getMotionMap. Without
                // includeMainMotions, "motions" is skipped when "<name>.motions" exists, so the
                // motions and hit areas come from the child folder alone.
                File childMotions = new File(file.getParentFile(), fileName + "." + DIR_MOTION);
                // The shared folder and the "<name>.motions" folder can come in either order. This
                // guard ensures that, without merging, only one of them reaches getMotionMap,
                // which would otherwise replace the first map.
                if (name.equals(ConfigDefine.DIR_MOTION)
                        && (this.includeMainMotions || !childMotions.isDirectory())) {
                    getMotionMap(file, entity);
                }

                if (name.equals(fileName + "." + ConfigDefine.DIR_MOTION)) {
                    getMotionMap(file, entity);
                }

                if (name.equals(ConfigDefine.DIR_EXPRESSION)) {
                    entity.expressions = getExpressions(file);
                }
            } else {
                // The plain "physics.json" only fills an empty slot, while "<name>.physics.json"
                // always overwrites it. The model-specific file therefore wins whatever the
                // listing order.
                if (name.equals(ConfigDefine.FILE_CFG_PHYSICS) && isNullOrEmpty(entity.physics)) {
                    entity.physics = name;
                }
                if (name.equals(fileName + "." + ConfigDefine.FILE_CFG_PHYSICS)) {
                    entity.physics = name;
                }
                if (name.equals(ConfigDefine.FILE_CFG_POSE)) {
                    entity.pose = name;
                }
            }
        }

        return entity;
    }



    /**
     * Returns the sorted file names prefixed with the folder name, for example
     * "haru.1024/texture_00.png". The sort is by character, so "t10" comes before "t2".
     */
    private ArrayList<String> getTextures(File file) {
        String[] textureNames = file.list(
                new ConfigFileNameFilter(ConfigDefine.FILE_TEXTURE, true));
        Arrays.sort(textureNames);
        ArrayList<String> list = new ArrayList<String>();
        for (String name : textureNames) {
            list.add(file.getName() + "/" + name);
        }
        return list;
    }


    private void getMotionMap(File rootFile, JsonConfigEntity entity) {
        // The earlier map is reused only when merging. Otherwise a fresh map replaces
        // entity.motions at the end.
        HashMap<String, ArrayList<JsonMotion>> result = null;
        if (entity.motions != null && this.includeMainMotions) {
            result = entity.motions;
        } else {
            result = new HashMap<String, ArrayList<JsonMotion>>();
        }

        File[] fileList = rootFile.listFiles();

        for (File file : fileList) {
            if (file.isDirectory()) {
                String name = file.getName();
                // A name equal to a filter never starts with that filter plus "_", so each folder
                // takes at most one branch per filter.
                for (String filter : ConfigDefine.DIR_EVTS) {
                    if (name.equals(filter)) {
                        ArrayList<JsonMotion> list = getMotions(file, rootFile.getName());
                        // Motions from this folder come first, followed by those already stored
                        // for the group.
                        if (result.containsKey(name)) {
                            list.addAll(result.get(name));
                        }
                        // Groups with no .mtn files are left out of the map.
                        if (list.size() > 0) {
                            result.put(name, list);
                        }
                    }
                    if (name.startsWith(filter + "_")) {
                        ArrayList<JsonMotion> list = getMotions(file, rootFile.getName());
                        if (result.containsKey(name)) {
                            list.addAll(result.get(name));
                        }
                        // The hit area is added only when the group is new, so a group merged
                        // from two folders gives one hit area.
                        if (list.size() > 0 && result.put(name, list) == null) {
                            if (entity.hit_areas == null) {
                                entity.hit_areas = new ArrayList<JsonConfigEntity.JsonHitAreas>();
                            }
                            // The hit area name is the text after the prefix and its underscore,
                            // so "tap_head_left" gives "head_left". Its id is left empty.
                            entity.hit_areas.add(new JsonHitAreas(
                                    name.substring(filter.length() + 1, name.length()), ""));
                        }
                    }
                }
            }
        }
        entity.motions = result;
    }

    /**
     * Motion paths are prefixed with the motion root, e.g. "motions/idle/idle_01.mtn". A sound
     * pairs when its name starts with the motion's base name, and the first match in name order
     * wins. So "idle_1" takes "idle_1.mp3" when it exists, and else "idle_10.mp3".
     */
    private ArrayList<JsonMotion> getMotions(File file, String rootPath) {
        ArrayList<JsonMotion> list = new ArrayList<JsonMotion>();
        String[] motionNames = file.list(
                new ConfigFileNameFilter(ConfigDefine.FILE_MTN, true));
        // Only the sounds are sorted, which is what makes the first match in name order hold.
        // Motions keep the order that list() returns.
        String[] soundNames = file.list(
                new ConfigFileNameFilter(FILE_SOUND, true));
        Arrays.sort(soundNames);
        String nativePath = rootPath + "/" + file.getName() + "/";
        for (String motionName : motionNames) {
            JsonMotion motion = new JsonMotion();
            motion.file = nativePath + motionName;
            // Strips ".mtn" to get the base name used for sound matching.
            String motionMainName = motionName.substring(0,
                    motionName.length() - ConfigDefine.FILE_MTN.length());
            for (String soundName : soundNames) {
                if (soundName.startsWith(motionMainName)) {
                    motion.sound = nativePath + soundName;
                    break;
                }
            }
            list.add(motion);
        }
        return list;
    }


    /**
     * The expression name keeps its ".json" extension, and its path is relative to the model
     * folder, for example "expressions/f01.json". The list is not sorted.
     */
    private ArrayList<JsonExpression> getExpressions(File file) {
        ArrayList<JsonExpression> list = new ArrayList<JsonExpression>();
        String[] fileNames = file.list(
                new ConfigFileNameFilter(ConfigDefine.FILE_JSON, true));
        for (String name : fileNames) {
            list.add(new JsonExpression(name, file.getName() + "/" + name));
        }
        return list;
    }

    /**
     * PrintStream truncates an existing file, so an earlier config is overwritten. An I/O failure
     * is only printed, so generation continues with the next model.
     */
    private void saveJsonFile(String jsonString, String filePath) {
        File file = new File(filePath);
        try {
            file.createNewFile();
            PrintStream ps = new PrintStream(file);
            ps.println(jsonString);
            ps.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

}
