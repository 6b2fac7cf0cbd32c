/*
 * Runs a small Swing tool that takes a directory path and hands it to one of three generators. The
 * path is either typed into the text field or picked with a directory chooser. Each action button
 * reads the field again when clicked and checks that it names a directory. It then calls
 * ConfigFileGenerator, MainLveFileGenerator or LpkCreator and reports the result in the status
 * label, or in a message dialog when the path is invalid. The layout text and both checkboxes are
 * read only when the config button is clicked.
 */
package com.dalvino.live2d;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class MainWindow implements LocationStringsEng {

	private JFrame frmLivedConfigGenerator;
	private JTextField textPath;
	private JButton btnGenerateConfigFiles;
	private JButton btnCreateLpkFile;
	private JLabel lblInfo;
	private JCheckBox chckbxmotion;
	private JButton btnGenMlveFile;
	private JCheckBox chckbxMultiFolder;

	/**
	 * Replaced with a new instance on every chooseFile call; btnChooseFolderAction reads the
	 * selection back from it after the dialog closes.
	 */
	private JFileChooser chooser;
	private String choosertitle;
	private JTextField layoutField;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread, where Swing components must be
		// created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow window = new MainWindow();
					window.frmLivedConfigGenerator.setVisible(true);
				} catch (Exception e) {
					// If construction throws, the stack trace is printed and no window is shown.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public MainWindow() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmLivedConfigGenerator = new JFrame();
		// The window has a fixed size of 400 by 190 pixels, and closing it ends the JVM.
		frmLivedConfigGenerator.setResizable(false);
		frmLivedConfigGenerator.setTitle("Live2D Config Generator");
		frmLivedConfigGenerator.setBounds(100, 100, 400, 190);
		frmLivedConfigGenerator.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SpringLayout springLayout = new SpringLayout();
		frmLivedConfigGenerator.getContentPane().setLayout(springLayout);

		JButton btnChooseFolder = new JButton("\u9009\u62e9\u6587\u4ef6\u5939");
		btnChooseFolder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChooseFolderAction();
			}
		});
		springLayout.putConstraint(SpringLayout.NORTH, btnChooseFolder, 10, SpringLayout.NORTH,
				frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, btnChooseFolder, 10, SpringLayout.WEST,
				frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(btnChooseFolder);

		textPath = new JTextField();
		springLayout.putConstraint(SpringLayout.NORTH, textPath, 10, SpringLayout.NORTH,
				frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, textPath, 6, SpringLayout.EAST, btnChooseFolder);
		// Pinning both edges of the path field to the choose button gives it a fixed width of 265
		// px (271 minus the 6 px gap), whatever its column count.
		springLayout.putConstraint(SpringLayout.EAST, textPath, 271, SpringLayout.EAST, btnChooseFolder);
		frmLivedConfigGenerator.getContentPane().add(textPath);
		textPath.setColumns(10);

		btnGenerateConfigFiles = new JButton("\u751f\u6210\u914d\u7f6e\u6587\u4ef6");
		btnGenerateConfigFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGenerateConfigFilesAction();
			}
		});
		springLayout.putConstraint(SpringLayout.NORTH, btnGenerateConfigFiles, 6, SpringLayout.SOUTH, btnChooseFolder);
		springLayout.putConstraint(SpringLayout.WEST, btnGenerateConfigFiles, 10, SpringLayout.WEST,
				frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(btnGenerateConfigFiles);

		btnCreateLpkFile = new JButton("\u521b\u5efaLPK\u6587\u4ef6");
		springLayout.putConstraint(SpringLayout.NORTH, btnCreateLpkFile, 7, SpringLayout.SOUTH, textPath);
		// The west offset of 136 and the east offset of 258 from the generate button's right edge
		// fix this button's width at 122 px.
		springLayout.putConstraint(SpringLayout.WEST, btnCreateLpkFile, 136, SpringLayout.EAST, btnGenerateConfigFiles);
		springLayout.putConstraint(SpringLayout.EAST, btnCreateLpkFile, 258, SpringLayout.EAST, btnGenerateConfigFiles);
		btnCreateLpkFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCreateLpkFileAction();
			}
		});
		frmLivedConfigGenerator.getContentPane().add(btnCreateLpkFile);

		lblInfo = new JLabel("");
		// Only the bottom and right edges are set here; the left edge is tied to lblLayout once
		// that label exists.
		springLayout.putConstraint(SpringLayout.SOUTH, lblInfo, -10, SpringLayout.SOUTH,
				frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, lblInfo, -216, SpringLayout.EAST, textPath);
		frmLivedConfigGenerator.getContentPane().add(lblInfo);

		chckbxmotion = new JCheckBox("\u82E5\u5B58\u5728\u5B50motion(*.motions)\uFF0C\u5219\u5FFD\u7565\u4E3Bmotions\u6587\u4EF6\u5939");
		springLayout.putConstraint(SpringLayout.WEST, chckbxmotion, 10, SpringLayout.WEST,
				frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(chckbxmotion);

		JLabel lblLayout = new JLabel("Layout");
		// Constraints that reference lblLayout are declared only after it is created.
		springLayout.putConstraint(SpringLayout.WEST, lblInfo, 0, SpringLayout.WEST, lblLayout);
		springLayout.putConstraint(SpringLayout.NORTH, chckbxmotion, 6, SpringLayout.SOUTH, lblLayout);
		springLayout.putConstraint(SpringLayout.NORTH, lblLayout, 6, SpringLayout.SOUTH, btnGenerateConfigFiles);
		springLayout.putConstraint(SpringLayout.WEST, lblLayout, 10, SpringLayout.WEST, btnGenerateConfigFiles);
		frmLivedConfigGenerator.getContentPane().add(lblLayout);

		// This default text is passed unparsed to ConfigFileGenerator when the config button is
		// clicked.
		layoutField = new JTextField("0.0,0.0,2.0");
		// The negative offset lifts the field 6 px above the label's top, because the text field
		// is taller than the label.
		springLayout.putConstraint(SpringLayout.NORTH, layoutField, -6, SpringLayout.NORTH, lblLayout);
		springLayout.putConstraint(SpringLayout.WEST, layoutField, 6, SpringLayout.EAST, lblLayout);
		frmLivedConfigGenerator.getContentPane().add(layoutField);
		layoutField.setColumns(10);

		btnGenMlveFile = new JButton("\u751f\u6210mlve\u6587\u4ef6");
		springLayout.putConstraint(SpringLayout.NORTH, btnGenMlveFile, 0, SpringLayout.NORTH, btnGenerateConfigFiles);
		springLayout.putConstraint(SpringLayout.WEST, btnGenMlveFile, 3, SpringLayout.WEST, textPath);

		btnGenMlveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGenMlveFileAction();
			}
		});
		frmLivedConfigGenerator.getContentPane().add(btnGenMlveFile);

		chckbxMultiFolder = new JCheckBox("\u5305\u542b\u591a\u4e2a\u6a21\u578b\u6587\u4ef6\u5939");
		// Checked by default; its state is passed as the second argument of
		// ConfigFileGenerator.generate.
		chckbxMultiFolder.setSelected(true);
		springLayout.putConstraint(SpringLayout.NORTH, chckbxMultiFolder, -4, SpringLayout.NORTH, lblLayout);
		springLayout.putConstraint(SpringLayout.WEST, chckbxMultiFolder, 6, SpringLayout.EAST, layoutField);
		frmLivedConfigGenerator.getContentPane().add(chckbxMultiFolder);
	}

	private void btnChooseFolderAction() {
		File file = chooseFile(textPath.getText());
		if (file != null) {
			// Cancelling the dialog leaves the current path text unchanged.
			textPath.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private File chooseFile(String currentDirectory) {
		chooser = new JFileChooser();
		// The dialog opens at whatever directory the path field currently holds.
		chooser.setCurrentDirectory(new java.io.File(currentDirectory));
		chooser.setDialogTitle(choosertitle);
		// Only directories can be chosen. The method returns null when the dialog is cancelled or
		// closed.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(frmLivedConfigGenerator) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}

	private void btnGenerateConfigFilesAction() {
		File file = new File(textPath.getText());
		// A missing path or a plain file shows the invalid path dialog.
		if (file != null && file.isDirectory() == true) {
			// The checkbox is inverted: ticking it passes false to the generator.
			ConfigFileGenerator generator = new ConfigFileGenerator(layoutField.getText(), !chckbxmotion.isSelected());
			// Runs synchronously on the event thread, so the window does not respond until
			// generation finishes.
			generator.generate(file, chckbxMultiFolder.isSelected());
			// The success text is set as soon as generate returns; no result from it is checked.
			lblInfo.setText("\u751f\u6210\u5b8c\u6bd5\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6");
		} else {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, "\u65e0\u6548\u6587\u4ef6\u8def\u5f84");
		}
	}

	private void btnGenMlveFileAction() {
		File file = new File(textPath.getText());
		if (file != null && file.isDirectory()) {
			// No layout text or checkbox state is passed to this generator; it receives only the
			// directory.
			MainLveFileGenerator.generate(file);
			lblInfo.setText("\u751f\u6210\u5b8c\u6bd5\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6");
		} else {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, "\u65e0\u6548\u6587\u4ef6\u8def\u5f84");
		}
	}

	private void btnCreateLpkFileAction() {
		File srcFile = new File(textPath.getText());
		if (srcFile != null && srcFile.isDirectory() == true) {
			// The boolean result selects which of the two status texts is shown.
			boolean success = LpkCreator.create(srcFile);
			if (success) {
				lblInfo.setText("LPK\u6587\u4ef6\u521b\u5efa\u6210\u529f");
			} else {
				lblInfo.setText("LPK\u6587\u4ef6\u521b\u5efa\u5931\u8d25");
			}
		} else {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, "\u65e0\u6548\u6587\u4ef6\u8def\u5f84");
		}
	}

}
