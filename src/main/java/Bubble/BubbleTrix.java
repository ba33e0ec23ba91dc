/*
 * Runs the game's MIDlet life cycle and its menu screens. The first startApp reads the saved
 * configuration, builds the score screen and shows a welcome canvas, and later startApp calls only
 * resume. One AMenu list is rebuilt in place by addToMenu according to menuNo (1 main, 2 sound, 6
 * info). commandAction dispatches every menu, alert and name-entry command from that state, and a
 * shared DataForm shows the help and about texts. The game window is created lazily and registers
 * this MIDlet as its observer, and notifyScore records the name typed into the form built by
 * playerName.
 */
package Bubble;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class BubbleTrix extends MIDlet implements CommandListener, Observer {

    /**
     * Set by pauseApp and cleared at the end of startApp, so a later startApp resumes instead of
     * rebuilding everything.
     */
    public boolean midletPaused = false;
    private GameWindow puyoWindow;
    private ScoreScreen scoreScreen;
    private Scores scores;
    private BubbleConfig puyoConfig;
    private Alert alertLanguage;
    /**
     * Which menu or view is current: 1 main, 2 sound, 6 info, 3 high scores, 4 help, 5 about.
     * addToMenu, commandAction and DataForm all branch on it.
     */
    public int menuNo;
    Player player;
    /**
     * Created during field initialisation, before the constructor body runs, so the help and about
     * views reuse this one canvas.
     */
    DataForm frm = new DataForm("INFORMATION", this);
    WelcomeCanvas welcome;
    public AMenu menu;
    /**
     * Text resource read by key; the help view takes its message from the Help entry.
     */
    TextReader txt = new TextReader("/Game.txt");
    private Command backCommand;
    private Command cancelCommand;
    private Command exitCommand;
    private Command pauseCommand;
    private Command resumeCommand;
    private Command nameOkCommand;
    private Command okCommand;
    private Alert alert;
    private List listMenu;
    private Form formAbout;
    private StringItem stringItemHaveFun;
    private StringItem stringItemAuthor;
    private StringItem stringItemVersion;
    private Spacer spacer40;
    private Form formHelp;
    private StringItem strItemHelp;
    private Form formSettings;
    private Spacer spacer;
    private ChoiceGroup choiceLanguage;
    int size;
    /**
     * When true the main menu starts with an extra Countinous item, which moves every other
     * main-menu item one index higher.
     */
    boolean countinous_flag;
    boolean count_flag;
    Form nameForm;
    public TextField txtPlayerName;
    /**
     * Last index read from the menu on OK; set() reuses it to restore the selection when it
     * returns to the main menu.
     */
    int index;
    /**
     * Several branches of commandAction store one more than the chosen index here.
     */
    int optionSelector;
    int width;
    int height;
    /**
     * DataForm.paint sets this to 1 and uses it as the x position of its NEXT label.
     */
    short start = 32;
    /**
     * Key codes fixed by setScreen; DataForm compares keys and taps against RIGHT_COMMAND for its
     * Back action.
     */
    int LEFT_COMMAND, RIGHT_COMMAND;
    int totalMenuItems = 34;
    public Display display;
    Image fontImage;
    int curWindow;
    /**
     * Name field replaced by each playerName call and read by commandAction and notifyScore.
     */
    TextField textfield;

    /**
     * Must run before the menus are used, because commandAction passes puyoConfig to the game
     * window and writes it on exit, and it reads scoreScreen directly.
     */
    public void initialize(){
        puyoConfig = new BubbleConfig();
        puyoConfig.read();
        getScoreScreen();
    }

    /**
     * The welcome canvas goes through setScreen, which switches it to full screen and fixes the
     * screen size and key codes, before it becomes current.
     */
    public void startMIDlet() {
        Display display = getDisplay();
        welcome = new WelcomeCanvas(this);
        setScreen(welcome);
        display.setCurrent(welcome);
    }

    /**
     * Clearing the flag makes the next main menu built by addToMenu drop the Countinous item, so
     * indices go back to the four-item layout.
     */
    public void resumeMIDlet() {
        countinous_flag = false;
        // After pauseApp the game window is already current, so no showNotify resumes it.
        if (puyoWindow != null) {
            puyoWindow.showNotify();
        }

    }

    public static void backLightOn() {
    }

    /**
     * With an alert, the display shows the alert first and moves to nextDisplayable when it is
     * dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Dispatches on the command object and, for OK, also on the screen it came from; because
     * okCommand is shared, the reset alert has to be checked before the menu branches.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand && displayable == alert) {
            // OK on the reset confirmation from getAlert clears the table and shows it.
            scoreScreen.scores.resetScores();
            display.setCurrent(scoreScreen);
        } else if (command == okCommand || command == menu.SELECT_COMMAND) {
            // index is read before menuNo changes, so it refers to the menu that was on screen
            // when OK was pressed.
            index = menu.getSelectedIndex();
            // With Countinous shown, every main-menu item sits one place lower. For example Sound
            // is index 2 here and index 1 in the branch below.
            if (countinous_flag) {
                switch (menuNo) {
                    case 1:

                        switch (index) {
                            case 0:

                                // Continues the paused game: resumeMIDlet drops the Countinous
                                // flag and re-notifies the window before the window becomes
                                // current.
                                resumeMIDlet();
                                display.setCurrent(puyoWindow);
                                menu.setSelectedIndex(0, true);
                                break;
                            case 1:
                                // Init sets up the window from the stored configuration before it
                                // is shown.
                                getpuyoWindow().Init(puyoConfig);
                                switchDisplayable(null, puyoWindow);
                                optionSelector = 1 + index;
                                break;
                            case 2:
                                menuNo = 2;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(0, true);
                                addToMenu();
                                break;
                            case 3:
                                menuNo = 6;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(0, true);
                                addToMenu();
                                break;
                            case 4:
                                exitMIDlet();
                            
                        }
                        break;
                    case 2:
                        switch (index) {
                            case 0:
                                menuNo = 1;
                                addToMenu();
                                // Choosing ON passes 0 to BubbleIO.write with 1 as its second
                                // argument, and the main menu's selection is then parsed from
                                // BubbleIO.read with the same argument.
                                BubbleIO.write(String.valueOf(0), 1, false);
                                menu.setSelectedIndex(Integer.parseInt(BubbleIO.read(1)), true);
                                break;
                            case 1:
                                // Choosing OFF stores 1 the same way. The main menu then selects
                                // index 2 (optionSelector is 1 + 1), and checkSound is called on
                                // the window after the stored value changed.
                                BubbleIO.write(String.valueOf(1), 1, false);
                                menuNo = 1;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(optionSelector, true);
                                addToMenu();
                                puyoWindow.checkSound();
                                break;
                        }
                        break;
                    case 6:
                        switch (index) {
                            case 0:
                                // menuNo 3 marks the high-score view, which DataForm.keyPressed
                                // counts with 4 and 5 as views below the info menu.
                                switchDisplayable(null, getScoreScreen());
                                menuNo = 3;
                                optionSelector = 1 + index;
                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                frm.setTitle("high scores",true);
                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(scoreScreen);
                                break;
                            case 1:
                                menuNo = 4;

                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                optionSelector = 1 + index;
                                frm.setTitle("HELP", true);

                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                // setMessage wraps the help text to the form's width, and
                                // drawBack(true) both draws the Back label and enables the
                                // RIGHT_COMMAND handling in DataForm.keyPressed.
                                frm.setMessage(txt.get("Help"));
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(frm);
                                break;
                            case 2:
                                // menuNo 5 makes DataForm.paint center each line, and each \r in
                                // the message below becomes a line break in setMessage.
                                menuNo = 5;
                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                optionSelector = 1 + index;
                                frm.setTitle("ABOUT US", true);
                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                frm.setMessage("Developed by:\r" + "Example Games Ltd.\r" + "Application Name:\r" + "Bubble Trix " + "\r" + "Version:\r" + "1.0");
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(frm);
                                break;
                        }
                        break;
                }
            } else {
                // Same menus without the Countinous item, so each main-menu index is one lower
                // than in the branch above.
                switch (menuNo) {
                    case 1:

                        switch (index) {
                            case 0:

                                // New Game is index 0 here: the window is set up from the
                                // configuration and shown, and the menu selection is reset to the
                                // first item.
                                getpuyoWindow().Init(puyoConfig);
                                switchDisplayable(null, puyoWindow);
                                menu.setSelectedIndex(0, true);
                                break;
                            case 1:
                                menuNo = 2;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(0, true);
                                addToMenu();
                                break;
                            case 2:
                                menuNo = 6;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(0, true);
                                addToMenu();
                                break;
                            case 3:
                                exitMIDlet();
                        }
                        break;
                    case 2:
                        switch (index) {
                            case 0:
                                menuNo = 1;
                                addToMenu();
                                BubbleIO.write(String.valueOf(0), 1, false);
                                menu.setSelectedIndex(Integer.parseInt(BubbleIO.read(1)), true);
                                break;
                            case 1:
                                BubbleIO.write(String.valueOf(1), 1, false);
                                menuNo = 1;
                                optionSelector = 1 + index;
                                menu.setSelectedIndex(optionSelector, true);
                                addToMenu();
                                getpuyoWindow().checkSound();
                                break;
                        }
                        break;
                    case 6:
                        switch (index) {
                            case 0:
                                switchDisplayable(null, getScoreScreen());
                                menuNo = 3;
                                optionSelector = 1 + index;
                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                frm.setTitle("high scores",true);
                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(scoreScreen);
                                break;
                            case 1:
                                menuNo = 4;

                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                optionSelector = 1 + index;
                                frm.setTitle("HELP", true);

                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                frm.setMessage(txt.get("Help"));
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(frm);
                                break;
                            case 2:
                                menuNo = 5;
                                frm.setBackgroundColor(0X10, 0X34, 0X44);
                                optionSelector = 1 + index;
                                frm.setTitle("ABOUT US", true);
                                frm.setForegroundColor(0XFF, 0XFF, 0XFF);
                                frm.setMessage("Developed by:\r" + "Example Games Ltd.\r" + "Application Name:\r" + "Bubble Trix " + "\r" + "Version:\r" + "1.0");
                                frm.drawBack(true);
                                frm.draw_ok = false;
                                display.setCurrent(frm);
                                break;
                        }
                        break;
                }
            }
        } else if (command == exitCommand) {
            // The configuration is saved before destroyApp stops the game sound and the MIDlet
            // reports itself destroyed.
            puyoConfig.write();
            destroyApp(true);
            notifyDestroyed();
        } else if (command == backCommand) {
            // Back from the main, sound or info menu rebuilds the main menu through set(1); for
            // other menuNo values it does nothing.
            if (menuNo == 1 || menuNo == 2 || menuNo == 6) {
                set(1);
            }
        } else if (command == nameOkCommand) {
            // An empty name is refused with a modal alert, after which the display returns to the
            // name form.
            if (textfield.getString().length() != 0) {
                // An entered score shows the congratulation alert, and the table after it.
                if (!puyoWindow.notifyScoreObserver()) {
                    display.setCurrent(scoreScreen);
                }
            } else {
                // A local alert, so the shared field keeps the reset confirmation of getAlert().
                Alert alert = new Alert("sorry for intrruption", "please enter your name!", null, null);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            }
        }
    }

    /**
     * Rebuilds the shared list for menuNo 1, 2 or 6; any other value leaves it empty. Items,
     * commands and the listener are added again on each call.
     */
    public void addToMenu() {
        menu.deleteAll();
        if (menuNo == 1) {
            size = menu.size();
            menu.deleteAll();
            try {
                // This optional first item is why commandAction keeps two index layouts.
                if (countinous_flag) {
                    menu.append("Countinous");
                }
                menu.append("New Game");
                menu.append("Sound");
                menu.append("Info");
                menu.append("Exit");
                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getExitCommand(), 1);
                menu.setCommandListener(this);
            } catch (Exception e) {
                System.out.println("we are in getListmenu in midlet");
            }
        } else if (menuNo == 2) {
            size = menu.size();
            menu.deleteAll();

            try {
                menu.append("ON");
                menu.append("OFF");
                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getBackCommand(), 1);
                menu.setCommandListener(this);
            } catch (Exception e) {
            }
        } else if (menuNo == 6) {
            size = menu.size();
            menu.deleteAll();
            try {
                menu.append("High Score");
                menu.append("Help");
                menu.append("AboutUs");
                menu.addCommand(getOkCommand(), 0);
                menu.addCommand(getBackCommand(), 1);
                menu.setCommandListener(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes item 0 once per item present, which empties the list whatever its size.
     */
    public void deleteAll() {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            menu.delete(0);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: formHelp ">//GEN-BEGIN:MVDGetter("formHelp")
    /**
     * Returns an initiliazed instance of formHelp component.
     * @return the initialized component instance
     */
    public Form getFormHelp() {
        if (formHelp == null) {//GEN-END:MVDGetter("formHelp")
            // Title and text come from LocalizationSupport keys, and Back on this form reaches
            // commandAction.
            formHelp = new Form(LocalizationSupport.getMessage("MAIN_MENU_HELP"), new Item[]{getStrItemHelp()});//GEN-BEGIN:MVDGetter("formHelp")
            formHelp.addCommand(getBackCommand());
            formHelp.setCommandListener(this);
        }
        return formHelp;
    }
    //</editor-fold>//GEN-END:MVDGetter("formHelp")
    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: strItemHelp ">//GEN-BEGIN:MVDGetter("strItemHelp")
    /**
     * Returns an initiliazed instance of strItemHelp component.
     * @return the initialized component instance
     */
    public StringItem getStrItemHelp() {
        if (strItemHelp == null) {//GEN-END:MVDGetter("strItemHelp")
            strItemHelp = new StringItem("", LocalizationSupport.getMessage("HELP"));//GEN-BEGIN:MVDGetter("strItemHelp")
        }
        return strItemHelp;
    }
    //</editor-fold>//GEN-END:MVDGetter("strItemHelp")
    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: okCommand ">//GEN-BEGIN:MVDGetter("okCommand")
    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {//GEN-END:MVDGetter("okCommand")
            // One OK command is shared by the menus and the reset alert, so commandAction tells
            // them apart by the screen the command came from.
            okCommand = new Command(LocalizationSupport.getMessage("COMMAND_OK"), Command.OK, 1);//GEN-BEGIN:MVDGetter("okCommand")
        }
        return okCommand;
    }
    //</editor-fold>//GEN-END:MVDGetter("okCommand")
    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: backCommand ">//GEN-BEGIN:MVDGetter("backCommand")
    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {//GEN-END:MVDGetter("backCommand")
            // Shared by the sound and info menus; commandAction acts on it only for menuNo 1, 2 or
            // 6.
            backCommand = new Command(LocalizationSupport.getMessage("COMMAND_BACK"), Command.BACK, 0);//GEN-BEGIN:MVDGetter("backCommand")
        }
        return backCommand;
    }
    //</editor-fold>//GEN-END:MVDGetter("backCommand")
    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: exitCommand ">//GEN-BEGIN:MVDGetter("exitCommand")
    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {//GEN-END:MVDGetter("exitCommand")
            exitCommand = new Command(LocalizationSupport.getMessage("COMMAND_EXIT"), Command.EXIT, 1);//GEN-BEGIN:MVDGetter("exitCommand")
        }
        return exitCommand;
    }
    //</editor-fold>//GEN-END:MVDGetter("exitCommand")

    public Command getNameOkCommand() {
        if (nameOkCommand == null) {
            // A separate command object for the name form, so commandAction can tell name entry
            // from menu OK although the label is the same.
            nameOkCommand = new Command(LocalizationSupport.getMessage("COMMAND_OK"), Command.OK, 1);
        }
        return nameOkCommand;
    }

    public Alert getAlert() {
        if (alert == null) {
            alert = new Alert(" !!! ", "Are you sure to reset the high scores?", null, null);
            // Pressing OK here reaches commandAction as okCommand from this alert, which resets
            // the high scores.
            alert.addCommand(getOkCommand());
            alert.setCommandListener(this);
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: puyoWindow ">//GEN-BEGIN:MVDGetter("puyoWindow")
    /** 
     * Returns an initiliazed instance of puyoWindow component.
     * @return the initialized component instance
     */
    public GameWindow getpuyoWindow() {
        if (puyoWindow == null) {//GEN-END:MVDGetter("puyoWindow")
            // Created once; registering this MIDlet as observer links the window to the Observer
            // methods here, such as notifyScore.
            puyoWindow = new GameWindow(this);
            puyoWindow.registerObserver(this);
        }
        return puyoWindow;
    }
    //</editor-fold>//GEN-END:MVDGetter("puyoWindow")
    // <editor-fold defaultstate="collapsed" desc=" Generated Getter: scoreScreen ">//GEN-BEGIN:MVDGetter("scoreScreen")
    /** 
     * Returns an initiliazed instance of scoreScreen component.
     * @return the initialized component instance
     */
    public Canvas getScoreScreen() {
        if (scoreScreen == null) {//GEN-END:MVDGetter("scoreScreen")
            // initialize calls this getter, so later direct reads of scoreScreen in commandAction
            // and notifyScore find it set.
            scoreScreen = new ScoreScreen(this);//GEN-BEGIN:MVDGetter("scoreScreen")
        }

        return scoreScreen;
    }
    //</editor-fold>//GEN-END:MVDGetter("scoreScreen")

    public void setScreen(Canvas s) {
        // Every screen passed here goes full screen, and the fixed 240 by 400 size and key codes
        // are written into the MIDlet for DataForm to copy.
        s.setFullScreenMode(true);
        width = 240;
        height = 400;
        LEFT_COMMAND = -6;
        RIGHT_COMMAND = -7;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);

    }

    public void exitMIDlet() {
        // Saves the configuration, clears the current screen, stops sound through destroyApp and
        // then ends the MIDlet.
        puyoConfig.write();
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    public void set(int windowId) {
        // Only window id 1 does anything: it creates the shared menu once, shows the main menu and
        // restores the last selected index. curWindow holds the id minus one, for example 0 for
        // the menu.
        curWindow = windowId - 1;
        if (windowId == 1) {
            if (menu == null) {
                menu = new AMenu(this, this, null, null);
            }
            menuNo = 1;
            addToMenu();
            menu.setSelectedIndex(index, true);
            getDisplay().setCurrent(menu);
        }
    }

    public boolean notifyScore(int score, byte level) {
        // Needs playerName to have created textfield first. If insertHighscore accepts the entry,
        // a modal congratulation alert is shown with the score table behind it and true is
        // returned; false leaves the next screen to the caller.
        if (scoreScreen.insertHighscore(textfield.getString(), score, level)) {
            // The message is the localized text followed by the value of Scores.MAX_SCORE_ENTRIES.
            Alert alert = new Alert(LocalizationSupport.getMessage("ALERT_CONGRATULATIONS"), LocalizationSupport.getMessage("ALERT_IN_FIRST_6") + Scores.MAX_SCORE_ENTRIES, null, null);
            alert.setTimeout(Alert.FOREVER);
            getDisplay().setCurrent(alert, scoreScreen);
            return true;
        }
        return false;
    }

    public void startApp() {
        // The first call builds everything; a call after pauseApp only resumes, and the flag is
        // cleared in both cases.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    public void pauseApp() {
        midletPaused = true;
        // Only a game in play or already paused is paused, and its window becomes the current
        // screen again for the resume. After a game over the name form or table stays.
        if (puyoWindow != null && (puyoWindow.logic.running || puyoWindow.paused)) {
            getpuyoWindow().hideNotify();
            switchDisplayable(null, puyoWindow);
        }
    }

    public void destroyApp(boolean unconditional) {
        // Sound is stopped only if the game window was ever created.
        if (puyoWindow != null) {
            puyoWindow.stopSound();
        }
    }

    public TextField playerName() {
        // Shows a new name form whose OK is handled as nameOkCommand in commandAction. If an
        // exception occurs, only a message is printed and whatever field was stored before is
        // returned.
        try {
            nameForm = new Form("Enter your name");
            nameForm.append("Enter Your Name ");
            // Every call replaces the field with a new one of at most 32 characters.
            this.textfield = new TextField("", "", 32, TextField.ANY);
            nameForm.append(this.textfield);
            nameForm.addCommand(getNameOkCommand());
            display.setCurrent(nameForm);
            nameForm.setCommandListener(this);

        } catch (Exception e) {
            System.out.println("player name in midlet");
        }
        return this.textfield;
    }

    public BubbleTrix() {
        // The display is fetched before startApp runs. BubbleIO.saveRecord is called and the font
        // sheet is loaded; if loading fails fontImage stays null and only a message is printed.
        display = Display.getDisplay(this);

        BubbleIO.saveRecord("BubbleTrix", 0, 0);
        try {
            fontImage = Image.createImage("/font.png");
        } catch (Exception e) {
            System.out.println("error txt image in puyo midlet");
        }
    }

}
