/*
 * Swing window in which the user picks a directory, edits a layout string and two options, then
 * runs one of three jobs on that directory: config generation, mlve generation or LPK creation.
 * The path text field is the shared state: the folder chooser writes into it, and every job button
 * reads it again when clicked. Each job rejects a path that is not an existing directory with a
 * dialog, hands the directory to its generator class, and reports the result in the status label.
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

/**
 * Implements the string-constant interface only so that its labels and messages can be used
 * without qualification.
 */
public class MainWindow implements LocationStringsEng{

	private JFrame frmLivedConfigGenerator;
	private JTextField textPath;
	private JButton btnGenerateConfigFiles;
    private JButton btnCreateLpkFile;
    private JLabel lblInfo;
    private JCheckBox chckbxmotion;
	private JButton btnGenMlveFile;
	private JCheckBox chckbxMultiFolder;
	

	//Files Choosing
	private JFileChooser chooser;
	/**
	 * Never assigned here, so the chooser dialog is given a null title.
	 */
	private String choosertitle;
	private JTextField layoutField;
	

	public static void main(String[] args) {
		// Builds and shows the window on the Swing event thread; any exception during construction
		// is only printed, so the program may then show no window.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow window = new MainWindow();
					window.frmLivedConfigGenerator.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public MainWindow() {
		initialize();
	}

	private void initialize() {
		frmLivedConfigGenerator = new JFrame();
		// Fixed size, so the pixel offsets in the layout constraints below never have to adapt to
		// a resize.
		frmLivedConfigGenerator.setResizable(false);
		frmLivedConfigGenerator.setTitle("Live2D Config Generator 1.7");
		frmLivedConfigGenerator.setBounds(100, 100, 440, 190);
		frmLivedConfigGenerator.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SpringLayout springLayout = new SpringLayout();
		frmLivedConfigGenerator.getContentPane().setLayout(springLayout);
		
		JButton btnChooseFolder = new JButton(STR_CHOOSE_FOLDER);
		btnChooseFolder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnChooseFolderAction();
			}
		});

		springLayout.putConstraint(SpringLayout.NORTH, btnChooseFolder, 10, SpringLayout.NORTH, frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, btnChooseFolder, 10, SpringLayout.WEST, frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(btnChooseFolder);
		
		textPath = new JTextField();
		springLayout.putConstraint(SpringLayout.NORTH, textPath, 10, SpringLayout.NORTH, frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, textPath, 6, SpringLayout.EAST, btnChooseFolder);
		// Both edges are tied to the choose button, so the path field always spans 271 - 6 = 265
		// pixels, starting 6 pixels right of the button.
		springLayout.putConstraint(SpringLayout.EAST, textPath, 271, SpringLayout.EAST, btnChooseFolder);
		frmLivedConfigGenerator.getContentPane().add(textPath);
		textPath.setColumns(10);
		
		btnGenerateConfigFiles = new JButton(STR_GEN_CONFIG_FILE);
		btnGenerateConfigFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGenerateConfigFilesAction();
			}
		});
		springLayout.putConstraint(SpringLayout.NORTH, btnGenerateConfigFiles, 6, SpringLayout.SOUTH, btnChooseFolder);
		springLayout.putConstraint(SpringLayout.WEST, btnGenerateConfigFiles, 10, SpringLayout.WEST, frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(btnGenerateConfigFiles);
		
		btnCreateLpkFile = new JButton(STR_CREATE_LPK);
		springLayout.putConstraint(SpringLayout.NORTH, btnCreateLpkFile, 7, SpringLayout.SOUTH, textPath);
		// Both edges are tied to the config button, so this button is 258 - 136 = 122 pixels wide.
		springLayout.putConstraint(SpringLayout.WEST, btnCreateLpkFile, 136, SpringLayout.EAST, btnGenerateConfigFiles);
		springLayout.putConstraint(SpringLayout.EAST, btnCreateLpkFile, 258, SpringLayout.EAST, btnGenerateConfigFiles);

		btnCreateLpkFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCreateLpkFileAction();
			}
		});
		frmLivedConfigGenerator.getContentPane().add(btnCreateLpkFile);
		
		lblInfo = new JLabel("");
		// The status label sits 10 pixels above the bottom of the pane; its left edge is aligned
		// with the "Layout" label further down.
		springLayout.putConstraint(SpringLayout.SOUTH, lblInfo, -10, SpringLayout.SOUTH, frmLivedConfigGenerator.getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, lblInfo, -216, SpringLayout.EAST, textPath);
		frmLivedConfigGenerator.getContentPane().add(lblInfo);
		
		chckbxmotion = new JCheckBox(STR_MOTION_OPTION);
		springLayout.putConstraint(SpringLayout.WEST, chckbxmotion, 10, SpringLayout.WEST, frmLivedConfigGenerator.getContentPane());
		frmLivedConfigGenerator.getContentPane().add(chckbxmotion);
		
        JLabel lblLayout = new JLabel("Layout");
        // This refers to lblLayout before it is added to the pane; SpringLayout resolves
        // constraints only at layout time, so the order does not matter.
        springLayout.putConstraint(SpringLayout.WEST, lblInfo, 0, SpringLayout.WEST, lblLayout);
        springLayout.putConstraint(SpringLayout.NORTH, chckbxmotion, 6, SpringLayout.SOUTH, lblLayout);
        springLayout.putConstraint(SpringLayout.NORTH, lblLayout, 6, SpringLayout.SOUTH, btnGenerateConfigFiles);
        springLayout.putConstraint(SpringLayout.WEST, lblLayout, 10, SpringLayout.WEST, btnGenerateConfigFiles);

        frmLivedConfigGenerator.getContentPane().add(lblLayout);
        
        // The default layout text; it is passed unparsed to the config generator.
        layoutField = new JTextField("0.0,0.0,2.0");
        // The -6 offset raises the text field so it lines up vertically with the shorter label.
        springLayout.putConstraint(SpringLayout.NORTH, layoutField, -6, SpringLayout.NORTH, lblLayout);
        springLayout.putConstraint(SpringLayout.WEST, layoutField, 6, SpringLayout.EAST, lblLayout);

        frmLivedConfigGenerator.getContentPane().add(layoutField);
        layoutField.setColumns(10);
        
        btnGenMlveFile = new JButton(STR_GEN_MLVE_FILE);
        springLayout.putConstraint(SpringLayout.NORTH, btnGenMlveFile, 0, SpringLayout.NORTH, btnGenerateConfigFiles);
        springLayout.putConstraint(SpringLayout.WEST, btnGenMlveFile, 3, SpringLayout.WEST, textPath);
        btnGenMlveFile.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		btnGenMlveFileAction();
        	}
        });
        frmLivedConfigGenerator.getContentPane().add(btnGenMlveFile);

        chckbxMultiFolder = new JCheckBox(STR_MULTI_FOLDER);
        // Multi-folder mode starts on, so a config run processes subfolders unless the user
        // unticks it.
        chckbxMultiFolder.setSelected(true);
        springLayout.putConstraint(SpringLayout.NORTH, chckbxMultiFolder, -4, SpringLayout.NORTH, lblLayout);
        springLayout.putConstraint(SpringLayout.WEST, chckbxMultiFolder, 6, SpringLayout.EAST, layoutField);

        frmLivedConfigGenerator.getContentPane().add(chckbxMultiFolder);
	}
	
	private void btnChooseFolderAction() {
		File inputFile = chooseFile(textPath.getText());
		// Reads the chooser field set inside chooseFile, so this must run after that call; a
		// cancelled dialog leaves the path text unchanged.
		if(inputFile != null) textPath.setText(chooser.getSelectedFile().getAbsolutePath());
	}
	
	/**
	 * Opens a directory-only dialog starting at the given path and returns the chosen directory,
	 * or null if the user cancels; it also replaces the shared chooser field.
	 */
	private File chooseFile(String currentDirectory) {
	    File input = null;
	    chooser = new JFileChooser();
	    chooser.setCurrentDirectory(new java.io.File(currentDirectory));
	    chooser.setDialogTitle(choosertitle);
	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    if (chooser.showOpenDialog(frmLivedConfigGenerator) == JFileChooser.APPROVE_OPTION) {
	        input = chooser.getSelectedFile();
	    }
	    return input;
	}
	
	private void btnGenerateConfigFilesAction() {
		File srcFile = new File(textPath.getText());
		// A missing path or a plain file is rejected before generating.
		if(srcFile == null || !srcFile.isDirectory()) {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, MSG_INVALID_PATH); 
			return;
		}
		// The motion flag is the inverse of the checkbox, so ticking "Ignore main motions folder"
		// passes false.
		ConfigFileGenerator generator = new ConfigFileGenerator(layoutField.getText(), !chckbxmotion.isSelected());
		generator.generate(srcFile,chckbxMultiFolder.isSelected());
		// The success text is set right after generate returns; nothing is checked here to tell a
		// failed run apart.
		lblInfo.setText(MSG_GEN_CONFIG_FILE_SUCCESS);
	}
	
	private void btnGenMlveFileAction() {
		File srcFile = new File(textPath.getText());
		if(srcFile == null || !srcFile.isDirectory()) {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, MSG_INVALID_PATH); 
			return;
		}
		// Unlike the config job, the layout field and the two checkboxes play no part here.
		MainLveFileGenerator.generate(srcFile);
		lblInfo.setText(MSG_GEN_MLVE_FILE_SUCCESS);
		
	}
	
	private void btnCreateLpkFileAction() {
		File srcFile = new File(textPath.getText());
		
		if(srcFile == null || !srcFile.isDirectory()) {
			JOptionPane.showMessageDialog(frmLivedConfigGenerator, MSG_INVALID_PATH); 
			return;
		}
		// Only this job reports failure, using the boolean from LpkCreator; the message goes to
		// the status label rather than to a dialog.
		boolean success = LpkCreator.create(srcFile);
		if(success) lblInfo.setText(MSG_CREATE_LPK_SUCCESS); else lblInfo.setText(MSG_CREATE_LPK_FAILED);
	}
}
