/*
 * Runs a diving game's screens as a state machine held in the byte field state. paint draws
 * whatever the current state needs, and keyPressed moves between states in response to soft keys,
 * arrows and the number pad. While state is 1, each paint loads one batch of images into the scene
 * and grows a progress bar. A leaderboard fetch or score submit runs run() on a worker thread;
 * paint in state 8 then polls the downloader's static status and moves to the list (81) or the
 * error screen (82). Sound comes from media Players: the theme plays until the first game frame,
 * which replaces it with effect players. textWidth and getLineHeight measure with the font
 * makeFont set last, so every drawing method sets its font before it measures.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas for the game; the worker thread runs this object's run().
 */
public final class DivingCanvas extends FullCanvas implements Runnable {
    /**
     * Owner midlet, used here only to quit when state becomes 10.
     */
    MyMidlet midlet;


    /**
     * Replaced with a new downloader on every request in run(); the leaderboard page (state 81)
     * draws its list only once this is non-null.
     */
    LeaderboardDownloader loader=null;
    /**
     * Holds the game images, timers and scores; loadImages fills its image arrays.
     */
    DivingScene scene;
    Image menuBackground  = null;
    Image messageImage    = null;
    Image selectedStrip   = null;
    Image unselectedStrip = null;
    Image charSet         = null;

    Image upButton;
    Image downButton;


    /**
     * Null whenever no repeating repaint is scheduled; startTimer makes one only when this is
     * null, so at most one runs at a time.
     */
    Timer repaintTimer =null;

    
    /**
     * Font from the latest makeFont call; textWidth and getLineHeight fall back to the default
     * font while it is null.
     */
    Font currentFont = null;
    
    InputStream textStream;
    
    /**
     * Leaderboard thread; set to null in paint once a result or error has been seen.
     */
    Thread worker = null;
    
    Player themePlayer;
    Player smallSplashPlayer;
    Player bigSplashPlayer;
    Player score13Player;
    Player score46Player;
    Player score79Player;
    Player score10Player;
    Player divingBoardPlayer;
    /**
     * The player playSound started last; stopSound stops it and clears this, which lets paint
     * state 1 start the theme.
     */
    Player currentPlayer = null;
    
    int width;
    int height;
    
    /**
     * Screen states: 0 to 4 splashes, 1 loading, 5 menu, 6 help, 7 about, 8 waiting on the
     * network, 9 name entry, 10 quit, 11 game, 51 to 53 tutorial pages, 81 leaderboard, 82 network
     * error, 110 game over. 110 still fits in a byte.
     */
    byte state = 0;
    
    /**
     * Highlighted main menu row, 0 to 3; moveMenuSelection wraps it at both ends.
     */
    int menuSelection=0;
    
    /**
     * Progress bar width in pixels. loadProgress ends at 122 and the red fill is loadProgress-1
     * wide, so the final fill is exactly 121.
     */
    byte meterWidth = 121;
    
    /**
     * Number of loading steps done. The first stage adds 1 and each later stage adds its image
     * count, giving 122 in all.
     */
    byte loadProgress=0;


    /**
     * Current page of drawListPage; scrollList changes it and showMainMenu resets it to 0.
     */
    byte pageIndex;

    /**
     * Rows per list page; also the arrow logic's page size.
     */
    byte linesPerPage = 10;

    byte[] writeBuffer;
    byte[] readBuffer;
   
    /**
     * Right-hand column of the leaderboard list, printed at x 125 beside highscorer.
     */
    String[] highscore = new String[12];

    /**
     * Left-hand column of the leaderboard; scrollList pages by this array's length in state 81.
     */
    String[] highscorer = new String[12];

    String [] helptext,abouttext;

    String playerName=null;

    StringBuffer nameEntryBuffer =new StringBuffer();

    /**
     * True while the game or overlay is paused; hideNotify sets it and resumeGame clears it.
     */
    boolean isPaused = false;

    /**
     * keyPressed ignores every key while this is false.
     */
    boolean isActive = false;
    
    /**
     * 0 after showMainMenu, 2 for a leaderboard fetch from the menu and 1 for a score submit;
     * state 82 reads it to pick the retry.
     */
    int mode;
    // 0 fetches the leaderboard, 1 submits a score
    int requestType;
    /**
     * Leaderboard id read from the record store by loadUserId before each fetch.
     */
    int userId=0;
    
    int userBoardScore=0;
    int userRank=0;
    /**
     * Reset to 0 before every request.
     */
    int entryCount=0;
    RecordStore recStore;
    /**
     * Key code of the last number key used in name entry. 100 matches no number key, so after a
     * clear the next key always appends.
     */
    int lastKeyChar=100;
    /**
     * Time of the last name-entry key; multi-tap cycling only works within 1500 ms of it.
     */
    long lastKeyPressTime=0;
    /**
     * Paint counter for the name cursor blink; the cursor shows when this is a multiple of 5.
     */
    int flash = 0;
    /**
     * True for 1.5 s after a name key, which hides the cursor while a letter can still cycle.
     */
    boolean keyPressed = false;
    /**
     * Multi-tap cycles per number key: each press steps to the next entry, and after the digit it
     * wraps back to the first letter.
     */
    char[] key2Letters={'A','B','C','2'};
    char[] key3Letters={'D','E','F','3'};
    char[] key4Letters={'G','H','I','4'};
    char[] key5Letters={'J','K','L','5'};
    char[] key6Letters={'M','N','O','6'};
    char[] key7Letters={'P','Q','R','S','7'};
    char[] key8Letters={'T','U','V','8'};
    char[] key9Letters={'W','X','Y','Z','9'};


 
     
   /**
    * Screen size is read once here and cached for every layout calculation.
    */
   public DivingCanvas(MyMidlet midlet) {
      
         this.midlet = midlet;
         width  = this.getWidth();
         height = this.getHeight();
         scene=new DivingScene(this);
         
    }
    
    /**
     * Worker body. synchronized makes two request threads run their downloads one after another on
     * this canvas.
     */
    public synchronized void run() {
                loader=new LeaderboardDownloader(this);
                // Blocks this worker thread until the request finishes; the result reaches the UI
                // only through the downloader's static status.
                loader.download();

                // Forces a paint in state 8, which reads the new status and switches screens.
                refreshScreen();
    }

    /**
     * The store holds a single record, id 1, with the player's leaderboard id as decimal text. The
     * first save adds it, and a fresh store gives it id 1; later saves overwrite it.
     */
    public final void saveUserId(int id) {
        String recStoreName = "gumbyDiving6600" ;
        try {
             recStore= RecordStore.openRecordStore(recStoreName,true);
                String data = null;
                if ( recStore.getNumRecords() == 0 ) {
                data = "" + id;
                writeBuffer = data.getBytes();
                recStore.addRecord (writeBuffer,0, writeBuffer.length);
              }
                else{
                    data = "" + id;
                    writeBuffer = data.getBytes();
                    recStore.setRecord(1,writeBuffer, 0, writeBuffer.length);
                }

                recStore.closeRecordStore();
        }catch( Exception e ){
               System.out.println("saveUserId "+e);
        }
    }

    /**
     * Reads record 1 into userId. If the store is empty or the text is not a number, the
     * exception is swallowed and userId keeps its old value.
     */
    public final void loadUserId() {
        String recStoreName = "gumbyDiving6600";
        try {
                recStore= RecordStore.openRecordStore(recStoreName,true);
                readBuffer=recStore.getRecord(1);
                userId=Integer.parseInt(new String(readBuffer));
                recStore.closeRecordStore();
         } catch( Exception e ){
                // The open may have succeeded before getRecord or parseInt threw, so the store is
                // closed here too; if the open itself failed, this inner close fails and is
                // ignored.
                try { recStore.closeRecordStore(); } catch( Exception e2 ){ }
         }
    }


  /**
   * Starts the 100 ms repaint timer if none runs, then paints the image centered on white.
   * messageImage is reused whenever it is already set, whatever name is passed; if it failed to
   * load, only the white fill shows.
   */
  public final void drawSplash( Graphics g, String splashImageName ) {

        // Repeated calls on later frames leave the running timer untouched.
        startTimer(100);

        messageImage = loadImageIfNull( messageImage, splashImageName);
        
        g.setColor(0xffffff);
        g.fillRect( 0, 0, width, height );
        if(messageImage != null)
            g.drawImage(  messageImage,
                          width/2 - messageImage.getWidth() / 2,
                          height/2 - messageImage.getHeight() / 2,
                          (Graphics.TOP | Graphics.LEFT) );



  }



  /**
   * Each call loads exactly one stage, chosen by the range that loadProgress falls in, and adds
   * the number of images it loaded. Example: after the first stage loadProgress is 1, the next
   * call loads 7 forward frames and leaves 8, so the call after that loads the spin frames. Every
   * slot is checked for null first. If an image throws, the catch ends the call with loadProgress
   * counting only what was loaded, and the next call repeats that stage, filling only the
   * remaining null slots.
   */
  public final void loadImages() {
      try
      {
        // The first stage: the theme player plus every single image the menu and game need; it
        // adds 1 only after all of them have loaded.
        if(loadProgress<1)
        {
            try {
                // Theme player failures are swallowed, so themePlayer can stay null; playSound
                // then fails inside its own catch.
                themePlayer= Manager.createPlayer(getClass().getResourceAsStream("/sound/Gumby_Theme_Calypso.mid"),"audio/midi");
                themePlayer.realize();
                themePlayer.prefetch();
                themePlayer.setLoopCount(1);
                themePlayer.prefetch();
            } catch (Exception e) {
            }

            scene.boardTopImage  = Image.createImage("/bg.png");

            menuBackground = loadImageIfNull(menuBackground,"/menu_bg.png");

            scene.slideImage  = Image.createImage("/bg_strip.png");
            charSet=loadImageIfNull(charSet, "/char_set.png");
            scene.coinImage = Image.createImage("/scale.png");
            scene.meterImage= Image.createImage("/jump_meter.png");
            scene.meterNeedleImage  = Image.createImage("/pointer.png");
            scene.surfaceImage = Image.createImage("/pool_front.png");
            scene.splasherImages[0] = Image.createImage("/book1.png");
            scene.splasherImages[1] = Image.createImage("/book2.png");
            scene.splasherImages[2] = Image.createImage("/sofa.png");
            scene.splasherImages[3] = Image.createImage("/pockey.png");
            scene.splasherImages[4] = Image.createImage("/b_head_sit.png");
            scene.splasherImages[5] = Image.createImage("/b_head_stand.png");
            scene.splasherImages[6] = Image.createImage("/minga.png");
            scene.splasherImages[7] = Image.createImage("/ring.png");

            scene.imageScoreCard = Image.createImage("/score.png");
            scene.imageStar = Image.createImage("/tx_nextjump.png");
            // Reaching 1 is also the signal paint state 1 uses to start the theme.
            loadProgress++;
        }
        else if(loadProgress<8)
        {
            // Files are numbered from 1, so slot i loads forward(i+1).png; the same pattern
            // follows in each stage, with jackspin and backwardinverted starting at 3 and 4.
            for(int i=0; i<7; i++)
            {
                if(scene.forwardFrames[i]==null)
                {
                        scene.forwardFrames[i]=Image.createImage("/character/forward"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<13)
        {
            for(int i=0; i<5; i++)
            {
                if(scene.flipFrames_1[i]==null)
                {
                        scene.flipFrames_1[i]=Image.createImage("/character/spin"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<19)
        {
            for(int i=0; i<6; i++)
            {
                if(scene.backFrames[i]==null)
                {
                        scene.backFrames[i]=Image.createImage("/character/backward"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<23)
        {
            for(int i=0; i<4; i++)
            {
                if(scene.handstandFrames[i]==null)
                {
                        scene.handstandFrames[i]=Image.createImage("/character/handstand"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<28)
        {
            for(int i=0; i<5; i++)
            {
                if(scene.twistFrames_1[i]==null)
                {
                        scene.twistFrames_1[i]=Image.createImage("/character/jackspin"+(i+3)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<33)
        {
            for(int i=0; i<5; i++)
            {
                if(scene.flipFrames_2[i]==null)
                {
                        scene.flipFrames_2[i]=Image.createImage("/character/bkspin"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<53)
        {
            for(int i=0; i<20; i++)
            {
                if(scene.divingImage[i]==null)
                {
                        scene.divingImage[i]=Image.createImage("/"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<57)
        {
            // Adds 4 and loads nothing, so the next call moves on to the wave frames at 57.
            for(int i=0; i<4; i++)
            {
                loadProgress++;
            }
        }
        else if(loadProgress<60)
        {
            for(int i=0; i<3; i++)
            {
                if(scene.spinFrames[i]==null)
                {
                        scene.spinFrames[i]=Image.createImage("/character/wave"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<72)
        {
            for(int i=0; i<12; i++)
            {
                if(scene.scoreImages[i]==null)
                {
                        scene.scoreImages[i]=Image.createImage("/face"+(i+1)+".png");
                        loadProgress++;
                }
            }

        }
        else if(loadProgress<74)
        {
            // Adds 2 and loads nothing, so the next call reaches the twist_high frames at 74.
            for(int i=0; i<2; i++)
            {
                loadProgress++;
            }
        }
        else if(loadProgress<82)
        {
            for(int i=0; i<8; i++)
            {
                if(scene.twistingFrames[i]==null)
                {
                        scene.twistingFrames[i]=Image.createImage("/character/twist_high"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<84)
        {
            for(int i=0; i<2; i++)
            {
                if(scene.landingFrames[i]==null)
                {
                        scene.landingFrames[i]=Image.createImage("/character/rocket_boot"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<90)
        {
            for(int i=0; i<6; i++)
            {
                if(scene.tuckFrames[i]==null)
                {
                        scene.tuckFrames[i]=Image.createImage("/character/fow_trum"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<99)
        {
            for(int i=0; i<9; i++)
            {
                if(scene.jackknifeFrames[i]==null)
                {
                        scene.jackknifeFrames[i]=Image.createImage("/character/rotate_000"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<103)
        {
            for(int i=0; i<4; i++)
            {
                if(scene.cueImages[i]==null)
                {
                        scene.cueImages[i]=Image.createImage("/tv"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<105)
        {
            for(int i=0; i<2; i++)
            {
                if(scene.gumbyImage[i]==null)
                {
                        scene.gumbyImage[i]=Image.createImage("/callout0"+(i+1)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<108)
        {
            for(int i=0; i<3; i++)
            {
                if(scene.invertFrames[i]==null)
                {
                        scene.invertFrames[i]=Image.createImage("/character/backwardinverted"+(i+4)+".png");
                        loadProgress++;
                }
            }
        }
        else if(loadProgress<117)
        {
            for(int i=0;i<9;i++){
                if(scene.jackknife2Frames[i] == null){
                    scene.jackknife2Frames[i]=Image.createImage("/character/rotate_back_000"+(i+1)+".png");
                    loadProgress++;
                 }
            }
        }
        else if(loadProgress<122)
        {
            for(int i=0;i<5;i++){
                if(scene.twistFrames_2[i] == null){
                    scene.twistFrames_2[i]=Image.createImage("/character/bjackspin"+(i+1)+".png");
                    loadProgress++;
                 }
            }
        }
      }
      catch(Exception e)
      {
            System.out.println("image is not loaded");
      }
   }

  /**
   * Called by the platform when the canvas leaves the screen; pauses the scene's timers whatever
   * the state.
   */
  public final void hideNotify() {
    isPaused = true;
    scene.pauseTimers();
  }

  /**
   * Nothing happens for states below 5, in the game (11), which stays paused until RESUME is
   * pressed, or while waiting on the network (8). Other screens run resumeGame, which stops the
   * canvas repaint timer, restarts the scene timers and clears isPaused.
   */
  public final void showNotify() {
     if(state >= 5 && state != 11) {
    if (state==8)
         return;
     else
        resumeGame();
     }
  }



    /**
     * Only state 1 breaks out of the switch; every other case returns after drawing. State 8 also
     * changes state from inside paint, and state 10 quits the midlet.
     */
    public void paint( Graphics g )
    {
   
    switch(state)
    {

    case(0):
        drawSplash( g, "/JavaPowered.png" );
        return;
    // Each paint while loading draws the logo, runs one loadImages stage and then draws the bar at
    // y 195: a white track, red fill loadProgress-1 wide and a yellow outline.
    case(1):
        drawSplash( g, "/logo.png" );

        // Loading is driven by repaints, so at least 20 frames are needed to reach 122.
        loadImages();
        g.setColor(0xffffff);
        // (width - meterWidth)/2 centers the 121 px bar; on a 176 px wide screen it starts at x
        // 27.
        g.fillRect((width - meterWidth)/2, 195, meterWidth,6);
        g.setColor(0xff0000);
        g.fillRect((width - meterWidth)/2, 195, loadProgress-1,6);
        g.setColor(0xfcff00);
        g.drawRect((width - meterWidth)/2, 195, meterWidth,6);
        g.setColor(0x000000);
        // Plays once, on the frame after the first stage, and only if nothing is playing.
        if(currentPlayer==null&&loadProgress==1) playSound("Gumby_Theme_Calypso.mid","audio/midi");

        break;
    case(2):
        drawSplash( g, "/logo1.png" );
        return;
    case(3):
        drawSplash( g, "/developer_log.png" );
        return;
    case(4):
        drawSplash( g, "/game_splash.png" );
        return;

    // Strips and soft keys need the menu background; the labels are drawn even when it is missing.
    // Color 1 uses the top glyph row of the character strip for the selected label, and color 2
    // the row below.
    case(5):

        String names[] = {"NEW GAME","HELP","LEADERBOARD","ABOUT"};

        if(menuBackground!=null) {
            g.drawImage(menuBackground,width/2-menuBackground.getWidth()/2, height/2-menuBackground.getHeight()/2, Graphics.TOP | Graphics.LEFT);
            drawMenuStrips(g,4, 30, 60);
            drawSoftKeys(g, "SELECT", "EXIT", "bg");


        }
        // Labels are 20 px apart, the same step drawMenuStrips uses.
        for(int i=0;i<4;i++) {
            if(menuSelection==i) drawBitmapText(g, names[i],54,53+20*i,1);
            else drawBitmapText(g, names[i],54,53+20*i,2);
        }

        return;
    case(6):
        drawListPage (g, helptext, null, "HELP");
        drawSoftKeys(g, "MENU", "", "bg");
        return;
    case(7):
        drawListPage (g, abouttext, null, "ABOUT");
        drawSoftKeys(g, "MENU", "", "bg");
        return;

    // Waiting screen for both fetch and submit. It stays until the downloader's static status
    // becomes 1 (success, go to the list at 81) or 2 (failure, go to 82).
    case(8):

        fillBackground(g);
        g.setFont(makeFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);

        g.drawString("...Please wait ...",width/2-textWidth("...Please wait ...")+40,75,20);
        g.drawString("While results are being uploaded ",(width-textWidth("While results are being uploaded "))/2,95,20);
        g.drawString("to the Leaderboard.",(width-textWidth("to the Leaderboard."))/2,115,20);

        // Any other status keeps this screen; run() repaints after download() returns, so the
        // final status is seen then.
        if(LeaderboardDownloader.status==1 || LeaderboardDownloader.status==2)
        {
            if(LeaderboardDownloader.status==1) {state=81; worker=null;}
            else  {state=82; worker=null;}
            // Sets status back to -1 so the outcome is used once and the next request starts from
            // a neutral value.
            LeaderboardDownloader.status=-1;
            repaint();
        }

        return;
    // Name entry after game over. The left soft key is labelled CLEAR and the right one OK,
    // matching -6 and -7 in keyPressed.
    case(9):

        if(menuBackground!=null) {
            g.drawImage(menuBackground,width/2-menuBackground.getWidth()/2, height/2-menuBackground.getHeight()/2, Graphics.TOP | Graphics.LEFT);

        }

        g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The title is drawn in black and then in blue one pixel up and left, which makes a drop
        // shadow.
        g.setColor(0x000000);
        g.drawString("ENTER NAME",41, 70, 20);
        g.setColor(0x0295de);
        g.drawString("ENTER NAME",40, 69, 20);
        g.setColor(0xffffff);
        g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        drawNameBox(g,8);
        drawSoftKeys(g, "CLEAR", "OK", "bg");

        return;
    // Reaching state 10 from the menu's EXIT key ends the app on the next paint.
    case(10):
    midlet.quit();

        return;

    // The scene draws the game itself; this case adds only the player switch and the pause
    // overlay.
    case(11):

        scene.paint(g);


        // smallSplashPlayer is null only until the first game frame. On that frame the theme
        // stops, its player is closed and dropped and the effect players are built, once.
        if(smallSplashPlayer==null) {
        stopSound();
        if(themePlayer!=null) themePlayer.close();
        themePlayer=null;
        createPlayers();

        }
        // The current sound is stopped on every paused frame; the box is a fixed 45 by 15 px at
        // mid height.
        if(isPaused)
        {
            stopSound();
            g.setColor(0x0);
            g.fillRect((width-textWidth("Paused")-2)/2, height/2, 45, 15);
            g.setColor(0xffffff);
            g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL));
            g.drawString("Paused",(width-textWidth("Paused")+6)/2, height/2+2, 20);
            drawSoftKeys(g, "RESUME", "QUIT", "bg");
        }
        return;

    // Tutorial pages 51 to 53 each show frame 1 of one animation and four centered lines; NEXT
    // goes forward, BACK goes back, and NEXT on 53 starts the game.
    case(51):
        drawImagePage(g, scene.flipFrames_1[1]);
        g.drawString("Press right or left to perform",(width-textWidth("Press right or left to perform"))/2, 15, 20);
        g.drawString("regular spins.Keep an eye on the",(width-textWidth("regular spins.Keep an eye on the"))/2,30,20);
        g.drawString("dive type to learn which initial",(width-textWidth("dive type to learn which initial"))/2,45,20);
        g.drawString("spin will work (left or right).",(width-textWidth("spin will work (left or right)."))/2,60,20);
        drawSoftKeys(g, "NEXT", "BACK", "bg");
        return;

    case(52):
        drawImagePage(g, scene.twistFrames_1[1]);
        g.drawString("Press Down or 8 to perform",(width-textWidth("Press Down or 8 to perform"))/2, 15, 20);
        g.drawString("a Jack Knife.They are a bit",(width-textWidth("a Jack Knife.They are a bit"))/2, 30, 20);

        g.drawString("tougher but can earn you",(width-textWidth("tougher but can earn you"))/2, 45, 20);
        g.drawString("more points!",(width-textWidth("more points!"))/2, 60, 20);
        drawSoftKeys(g, "NEXT", "BACK", "bg");
        return;
    case(53):
        drawImagePage(g, scene.jackknifeFrames[1]);
      g.drawString("Press up to prepare gumby for",(width-textWidth("Press up to prepare gumby for"))/2, 15, 20);
      g.drawString("dive entry.Be careful though,",(width-textWidth("dive entry.Be careful though,"))/2, 30, 20);
      g.drawString("momentum will keep him rotating,",(width-textWidth("momentum will keep him rotating,"))/2, 45, 20);
      g.drawString("so time your entry perfectly!",(width-textWidth("so time your entry perfectly!"))/2, 60, 20);
      drawSoftKeys(g,"NEXT","BACK","bg");
      return;


    // Leaderboard page, reached only from state 8 on success; LEFT returns to the menu, and up and
    // down page through highscorer.
    case(81):

        fillBackground(g);
        if(loader!=null) drawListPage (g, highscorer, highscore, "HIGHSCORE");
        drawSoftKeys(g, "MENU", "", "bg");
        return;

    // Failure page. RESUBMIT (-6) repeats the request that mode records, and MENU (-7) gives up.
    case(82):

        fillBackground(g);
        g.setFont(makeFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);

        g.drawString("Unable to connect ",(width-textWidth("Unable to connect "))/2,85,20);
        g.drawString("with Server !",(width-textWidth("with Server !"))/2,100,20);
        drawSoftKeys(g, "RESUBMIT", "MENU", "bg");
        return;


    // Game over summary read from the scene's counters; SUBMIT leads to name entry and MENU
    // returns to the menu.
    case(110):

        if(menuBackground!=null) {g.drawImage(menuBackground,width/2-menuBackground.getWidth()/2, height/2-menuBackground.getHeight()/2, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0x000000);
        g.drawString("GAME OVER", (width-textWidth("GAME OVER")-14)/2, 46, 20);
        g.setColor(0x0295de);
        g.drawString("GAME OVER", (width-textWidth("GAME OVER")-16)/2, 45, 20);
        g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Average Score:", (width-textWidth("Average Score:")-22)/2, 68, 20);
        // Shows pointsEarned/40 as a whole part and one digit. Example: pointsEarned 95 gives
        // 95/40 = 2 and (95%40)/4 = 15/4 = 3, printed as "2.3".
        g.drawString(""+scene.pointsEarned/40+"."+(scene.pointsEarned%40)/4, (width-textWidth(""+scene.pointsEarned/40+"."+(scene.pointsEarned%40)/4)-16)/2,82, 20);
        g.drawString("Total Score:", (width-textWidth("Total Score:")-16)/2, 96, 20);
        g.drawString(""+scene.userScore, (width-textWidth(""+scene.userScore)-28)/2,111, 20);
        g.drawString("Shelf Achieved:", (width-textWidth("Shelf Achieved:")-16)/2, 124, 20);
        g.drawString(""+scene.level, (width-textWidth(""+scene.level)-20)/2,138, 20);
        drawSoftKeys(g, "SUBMIT", "MENU", "bg");

        return;

  }
    }
  /**
   * Fills a pale page, centers asset at (width/2, 120) and leaves black plus small monospace set,
   * so the caller's drawString and textWidth calls use that font.
   */
  public void drawImagePage(Graphics g, Image asset) {
     g.setColor(0xffffeb);
        g.fillRect( 0, 0, width, height );

        g.drawImage(asset,  width/2, 120, Graphics.HCENTER|Graphics.VCENTER);

        g.setColor(0x000000);
        g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
  }


   public void fillBackground(Graphics g)
   {
        g.setColor(0x0099CC);
        g.fillRect(0, 0, width, height);

   }

   /**
    * Draws uppercase text from the charSet strip. For each glyph the clip is narrowed to the
    * glyph's box (9 px high) and the whole strip is drawn shifted left by sx and up by sy, so only
    * that glyph shows.
    */
   public void drawBitmapText(Graphics g, String text, int x, int y, int color){
        int j=0;int sx=0;int sy=0;
        int glyphWidth=0;
        char t[] = new char[text.length()];
        int charsVect[] = { 0, 7, 14, 21, 27, 33, 38, 46, 53, 56, 63, 69, 75, 83, 90, 98, 104, 112, 118, 125, 131, 138, 146, 155, 162, 169};
        int widthVect[] = {7, 7, 7, 6, 6, 5, 8, 7, 3, 7, 6, 6, 8, 7, 8, 6, 8, 6, 7, 6, 7, 8, 9, 7, 7, 7};
        text.getChars(0, t.length, t, 0);
        j=0;
        // Example: "HELP" from x 54 advances by H 7, E 6, L 6, P 6, ending at x 79.
        while(j<t.length){
            char ch;
            // Only 'A' to 'Z' index the tables ('[' follows 'Z'). charsVect is the glyph's x in
            // the charSet strip and widthVect its width; for example, 'C' gives x 14 and width 7.
            // Color 2 takes the row 10 pixels lower.
            if((ch=t[j])>='A'&& ch<'[') {if(color==2) sy=10; else sy=0; sx=charsVect[ch-65]; glyphWidth=widthVect[ch-65];}

            // A space draws nothing and moves 5 px. Any other character outside A to Z keeps the
            // previous glyph's sx and width, and at the start of a string that width is 0.
            if(t[j]!=' '){
                g.setClip(x,y,glyphWidth,9);
                g.drawImage(charSet,x-sx,y-sy,(Graphics.TOP | Graphics.LEFT) );

                // x moves by the glyph's own width, so letters pack without fixed spacing.
                x+=glyphWidth;
            }
            else x+=5;
            j++;
        }
   }

   /**
    * Returns only text that ends in a newline. "a\nb" gives just "a", and a string without "\n"
    * gives an empty Vector.
    */
   public Vector splitLines (String source) {
    Vector lineVector = new Vector();
    int index;
    while ((index = source.indexOf ("\n")) != -1) {
      lineVector.addElement (source.substring (0, index));
      source = source.substring (index + 1);
    }
    return lineVector;
  }

  /**
   * Reads the resource /textfile/name with one read into a buffer of the given size (3265 for
   * help, 774 for about) and splits it into trimmed lines. Any exception prints and returns null.
   */
  public String [] readTextFile(String textfileName, int bytes){
       try{
            String url= "/textfile/"+textfileName;
            textStream=getClass().getResourceAsStream(url);
            byte b[]=new byte[bytes];
            // A single read call fills at most the buffer; text beyond bytes is never read.
            textStream.read(b);
          String[] array;
          // new String(b) decodes with the platform's default encoding.
          Vector v=splitLines( new String(b) );
            array=new String[v.size()];
            for(int i=0;i<v.size();i++){
                array[i]=(String)v.elementAt(i);
                // trim also strips the '\r' left by "\r\n" line ends.
                array[i]=array[i].trim();
            }


               v.removeAllElements();
               v=null;
               textStream.close();
             return array;
      }
      catch(Exception e) {e.printStackTrace(); return null;}
  }
  /**
   * Draws a 15 px title bar and then up to linesPerPage rows of the current page, each
   * getLineHeight()+1 below the last, with an optional scores column at x 125. Up and down arrows
   * are added when content has more rows than one page. With null content, the inner and outer
   * catches leave just the title bar.
   */
  public void drawListPage(Graphics g, String content[], String scores[], String title) {
       try{
            int y;
            fillBackground(g);
            g.setColor(0x66CCFF);
            g.fillRect( 0, 0, width, 15);
            g.setColor(0xffffff);
            g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString(title, 6, 3, 20);
            g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            y= 25;
            try{
            // Row j of page p runs from p*10 to p*10+9.
            for(int j=pageIndex*linesPerPage; j<pageIndex*linesPerPage+linesPerPage; j++) {
                // Null rows are skipped without moving y, so later rows close the gap.
                if(j<content.length && content[j]!=null) {
                        g.drawString(content[j].trim(), 6, y, 20);

                        // scores is indexed like content, so both arrays must be at least as long
                        // for each row shown.
                        if(scores!=null) g.drawString(scores[j].trim(), 125, y+1, 20);

                        y += getLineHeight()+1;
                }
            }
            }catch(Exception e) { e.printStackTrace();}

            // Example with 35 rows: page 0 shows only down; on page 1, 10 > 35-11 = 24 is false,
            // so both arrows show; page 2 (20) shows both; page 3 (30 > 24) shows only up. With 12
            // rows, page 1 already shows only up.
            if(content.length>linesPerPage)
            {
            upButton=loadImageIfNull(upButton,"/up_butt.png");
            downButton=loadImageIfNull(downButton,"/dn_butt.png");
            if(pageIndex==0)
            {
                g.drawImage(downButton, width/2-downButton.getWidth()/2, height-20, 20);
            }
            else
            {
                // Treated as the last page when its first row index lies within the final
                // linesPerPage+1 rows.
                if((pageIndex*linesPerPage)<=content.length && (pageIndex*linesPerPage)> content.length-(linesPerPage+1) )
                {
                    g.drawImage(upButton,width/2-upButton.getWidth()/2, height-20-upButton.getHeight()+2, 20);
                }
                else
                {
                    g.drawImage(downButton, width/2-downButton.getWidth()/2, height-20, 20);
                    g.drawImage(upButton,width/2-upButton.getWidth()/2, height-20-upButton.getHeight()+2, 20);
                }
            }
            }
        }
        catch(Exception e){};

    }

    /**
     * -2 goes to the next page and -1 to the previous. A next page is allowed only if its first
     * row exists: with 12 rows, page 0 moves to 1 because 10 < 12, and page 1 stays because 20 <
     * 12 is false.
     */
    public void scrollList(String[] content, int keyCode) {
        if(keyCode == -2) {
            if((pageIndex+1)*linesPerPage < content.length) pageIndex++;
        }
        else if(keyCode == -1) {
            if(pageIndex>0) pageIndex--;
        }
    }
    /**
     * Frees the strip images on leaving the menu; showMainMenu loads them again.
     */
    public void clearStrips(){
        selectedStrip   = null;
        unselectedStrip = null;
    }
    /**
     * The one way back to the menu: reloads the strips, goes back to page 0, clears mode (so no
     * retry is pending) and stops the splash repaint timer.
     */
    public void showMainMenu() {
        selectedStrip  = loadImageIfNull(selectedStrip, "/menustrip01.png");
        unselectedStrip= loadImageIfNull(unselectedStrip, "/menustrip02.png");
        pageIndex=0;
        mode=0;
        state = 5;
        stopTimer();
    }

  /**
   * serviceRepaints blocks until paint has run, so the caller, whether the worker thread or
   * keyPressed, returns only after the new screen is drawn.
   */
  public void refreshScreen() {
      repaint();
      serviceRepaints();
  }


  /**
   * Returns image unchanged when it is already set. On a load failure it prints the name and
   * returns null, so callers assign the result back to their field.
   */
  public Image loadImageIfNull(Image image, String fileName) {
    try {
      if (image==null) {
        image = Image.createImage(fileName);

      }
    }
    catch( Exception e ) {
      System.out.println("loadImage"+fileName);
    }
    return image;
  }



  /**
   * Only the string "bg" draws the white 15 px strip under the labels. Both labels use glyph row
   * 1. The right label is placed using the system font's width for txt2 (set just above), not the
   * bitmap glyph widths, and an empty label draws nothing.
   */
  public void drawSoftKeys(Graphics g, String txt1, String txt2, String bg) {


      if(bg.equals("bg")){
            g.setColor(0xFFFFFF);
            g.fillRect(0, height-15, width, 15);
      }
      g.setFont(makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
      drawBitmapText (g, txt1, 3, height-13, 1);
      drawBitmapText (g, txt2, width-textWidth(txt2)-3, height-13, 1);
  }

  /**
   * One strip per item, 20 px apart from topY; the row at menuSelection uses the selected strip.
   */
  public void drawMenuStrips(Graphics g,  int totalMenuItems, int topX, int topY) {

          int y=topY;
          for(int i=0;i<totalMenuItems;i++) {
                if(i==menuSelection) g.drawImage( selectedStrip,topX,y,(Graphics.TOP | Graphics.LEFT) );
                else g.drawImage( unselectedStrip,topX,y,(Graphics.TOP | Graphics.LEFT) );
                y+=20;
          }
  }

  /**
   * Wraps at both ends. With 4 items, -2 at row 3 gives 0 and -1 at row 0 gives 3; other key codes
   * leave it as it is.
   */
  public void moveMenuSelection(int keyCode, int totalMenuItems) {

                if(keyCode == -2)
                {
                  if (menuSelection>=totalMenuItems-1) menuSelection=0;
                  else menuSelection++;

                }
                else if(keyCode == -1)
                {
                 if (menuSelection == 0) menuSelection = totalMenuItems-1;
                 else menuSelection--;

                }

  }
  /**
   * Row 0 opens the tutorial, 1 help, 2 the leaderboard fetch and 3 about. keyPressed clears the
   * menu strips right after.
   */
  public void activateMenuItem() {
        switch(menuSelection)
        {

          case 1:
                helptext=readTextFile("help.txt",3265);
                state=6;
                break;
          // Marks a fetch (requestType 0) with mode 2 so a failure on 82 retries a fetch, then
          // shows the waiting screen while the worker downloads.
          case 2:
                mode=2;
                state = 8;
                requestType=0;
                entryCount=0;
                playerName = null;
                // userId is loaded before the worker starts.
                loadUserId();
                worker = new Thread(this);
                worker.start();
                break;
          case 3:
            abouttext=readTextFile("about.txt",774);
            state=7;
            break;
          // A new game first goes through the three tutorial pages; the game itself starts from
          // page 53.
          case 0 :
                state = 51;

            break;
        }
  }


    /**
     * Every textWidth and getLineHeight call measures with the font made here last, so call this
     * before measuring.
     */
    public Font makeFont(int face, int style, int size){
        currentFont=Font.getFont(face, style, size);
        return currentFont;
    }
    /**
     * Width in the font makeFont set last, or the default font if none has been set yet.
     */
    public int textWidth(String text){
        if(currentFont==null) currentFont=Font.getDefaultFont();
        return currentFont.stringWidth(text);
    }
    public int getLineHeight(){
        if(currentFont==null) currentFont=Font.getDefaultFont();
        return currentFont.getHeight();
    }

        /**
         * Runs StageTimerTask right away and then every period ms. While a timer already runs, a
         * call with a different period changes nothing.
         */
        public final void startTimer(int timerDurationMilliSeconds) {
      if(repaintTimer==null)
      {
        repaintTimer = new Timer();
        repaintTimer.schedule( new StageTimerTask(this), 0, timerDurationMilliSeconds );
      }
  }

    /**
     * Setting the field to null lets the next startTimer create a fresh Timer, because a cancelled
     * Timer cannot be scheduled again.
     */
    public final void stopTimer() {
        if(repaintTimer!=null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
 }

  /**
   * The canvas timer and the scene timers are not meant to run together: the splash timer stops
   * and the game timers resume at the scene's own delay.
   */
  public final void resumeGame() {
    stopTimer();
    scene.startTimers(scene.timerDelay);
    isPaused = false;
  }


  /**
   * Every branch tests state first, then the key. -6 is the left soft key and -7 the right,
   * matching where drawSoftKeys puts txt1 and txt2, and -5 also selects. -1 and -2 are the
   * previous and next arrows.
   */
  public void keyPressed( int keyCode ) {
    // Until isActive is set, every key is ignored, including the repaint at the end.
    if(isActive)
    {
    // Computed once so the game can read both the raw key code and its game action.
    final int gameAction = getGameAction( keyCode );
    // On the menu, EXIT (-7) moves to state 10, which quits on the next paint.
    if(state == 5) {
            if(keyCode == -7) {
            state = 10;
            clearStrips();
            }
            else if(keyCode == -6 || keyCode == -5) {
            activateMenuItem();
            clearStrips();
            }
            else if (keyCode == -1 || keyCode == -2) {
                moveMenuSelection(keyCode, 4);
            }

    }
    else if((state==51) && (keyCode == -6 || keyCode == -7 || keyCode == -5))
    {
        if(keyCode == -6 ||  keyCode == -5){

            state=52;

        }
        else
        {
            showMainMenu();
        }
    }
    else if((state==52) && (keyCode == -6 || keyCode == -7 || keyCode == -5))
    {
        if(keyCode == -6 ||  keyCode == -5)
        {
            state=53;

        }
        else
       {
            state=51;
       }
    }
        else if((state==53) && (keyCode == -6 || keyCode == -7 || keyCode == -5))
    {
        // Starting the game: the canvas repaint timer stops, the scene resets, and its timers
        // start at the scene's delay.
        if(keyCode == -6 || keyCode == -5)
        {
        state = 11;
        stopTimer();
        scene.reset();
        scene.startTimers(scene.timerDelay);
        }
        else
       {
            state=52;
       }
    }
    else if(state == 11 && (keyCode == -6 || keyCode == -7)){

            // The first soft key pauses, whichever side is pressed. Once paused, the left key
            // (RESUME) continues and the right key (QUIT) returns to the menu.
            if(!isPaused)

            {
               isPaused = true;
                scene.pauseTimers();
            }
            else if(keyCode == -6 && isPaused) {
                resumeGame();
            }
            else if(keyCode == -7 && isPaused) {
            showMainMenu();
            isPaused = false;
            }
    }
    else if(state == 110 && (keyCode == -6 || keyCode == -7)) {

         // SUBMIT starts the 1.5 s multi-tap window from now before name entry opens.
         if(keyCode == -6) {

             lastKeyPressTime=System.currentTimeMillis();
             state = 9;
         }
         else if(keyCode == -7)
              showMainMenu();

    }
    else if(state == 9 && (keyCode == -6 || keyCode == -7)) {
         // CLEAR goes through handleNameKey, which deletes the last character; OK submits.
         if(keyCode == -6)
              handleNameKey(keyCode);
         else if(keyCode == -7)  {
              // An empty name is not sent and the screen stays on name entry. mode 1 lets a failed
              // submit be resent from state 82 with the same name.
              playerName = getPlayerName();
              if(!playerName.equals("")){

                    state=8;
                    mode=1;
                    requestType=1;
                    entryCount=0;
                    worker = new Thread(this);
                    worker.start();

              }
         }
    }
    else if(state == 9 && !(keyCode == -6 || keyCode == -7)) {
          handleNameKey(keyCode);
    }
    else if(state == 11 && !isPaused) {
                scene.action(keyCode, gameAction);
                 refreshScreen();
    }
    else if(state==82 && keyCode == -6) {
                // mode records which request failed: 2 is a leaderboard fetch from the menu and 1
                // is a score submit. It is kept, so a retry that fails again can be retried.
                if(mode==2) {
                   state = 8;
                   requestType=0;
                   entryCount=0;
                   playerName = null;
                   loadUserId();
                   worker = new Thread(this);
                   worker.start();
                }
                else if(mode==1) {
                   state = 8;
                   requestType=1;
                   entryCount=0;
                   worker = new Thread(this);
                   worker.start();
                }
    }
    else if(state==82 && keyCode == -7) {

            showMainMenu();
    }
    else if(state==6 || state==7 || state==81) {

        if(keyCode == -6) {
             showMainMenu();
        }
        else if((keyCode == -1 || keyCode==-2) && state==6) {
            scrollList(helptext, keyCode);
        }
        else if((keyCode == -1 || keyCode==-2) && state==7) {
            scrollList(abouttext, keyCode);
        }
        else if((keyCode == -1 || keyCode==-2) && state==81) {
            scrollList(highscorer, keyCode);
        }

    }
    // Every accepted key ends in a synchronous repaint.
    refreshScreen();
    }
    }
  public String getPlayerName() {
        return(nameEntryBuffer.toString());
  }


    /**
     * Replaces the last character with the next entry in the key's cycle, wrapping from the last
     * entry to index 0. Example with 2: A, B, C, 2, then A again. If the last character is not in
     * the table, nothing changes; an empty buffer throws in charAt and the catch ignores it.
     */
    public void cycleKeyLetter(char[] ch)
{
        try{
          char c = nameEntryBuffer.charAt(nameEntryBuffer.length() - 1);
          for (int k=0; k<ch.length; k++)
          {
                  if (c==ch[k])
                  {
                          nameEntryBuffer = nameEntryBuffer.deleteCharAt(nameEntryBuffer.length() - 1);

                          // Setting k to -1 makes k+1 equal 0, which is the wrap to the first
                          // letter.
                          if(k==ch.length-1)
                             k=-1;
                          nameEntryBuffer = nameEntryBuffer.append( ch[k+1]);
                          break;
                  }
          }
        }catch(Exception e){}
}

  /**
   * Three nested outlines in three shades form the box, sized from the screen width; the cursor
   * and text are drawn inside it.
   */
  public void drawNameBox(Graphics g, int maxNameLength) {
      g.setColor(0xb2f0fd);
      g.drawRect(35, 94, width-94, 22);
      g.setColor(0x9de1f8);
      g.drawRect(36, 95, width-95, 20);
      g.setColor(0x79cff0);
      g.drawRect(37, 96, width-96, 18);
      drawNameCursor(g);
  }


  /**
   * Draws the name at (46, 99) and adds a "|" cursor on one paint in five, only when no multi-tap
   * is pending and the name has fewer than 8 characters.
   */
  public void drawNameCursor(Graphics g) {

      // keyPressed is cleared 1.5 s after the last key, so the cursor comes back once a letter can
      // no longer cycle.
      if((System.currentTimeMillis()-lastKeyPressTime)> 1500 && keyPressed)
          keyPressed=false;

      g.setColor(0,0,0);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      // flash goes back to 0 and then up by 1, so the cursor shows at flash 0, hides for counts 1
      // to 4, and shows again at 5.
      if(flash%5==0 && !keyPressed && nameEntryBuffer.length()< 8) {
            g.drawString(nameEntryBuffer.toString()+"|", 46, 99, 20);
            flash = 0;
      }
      else  g.drawString(nameEntryBuffer.toString(), 46, 99, 20);

      flash++;


}
  /**
   * Multi-tap entry. A number key appends its first letter when there is room and either 1.5 s
   * have passed or the key differs from the last one. The same key again within 1.5 s cycles the
   * last character. Example: 2 gives "A", 2 again gives "B", 3 gives "BD", and 3 after a 2 s pause
   * gives "BDD".
   */
  public void handleNameKey(int keyCode) {

      int l=nameEntryBuffer.length();

      // CLEAR removes one character and resets the repeat state; its code matches no number key,
      // so nothing is appended below.
      if (keyCode == -6) {
            if(l > 0)
                nameEntryBuffer = nameEntryBuffer.deleteCharAt(l-1);
            flash=0;
            keyPressed=false;
            lastKeyChar=100;
      }
     try{
      // Room is measured with currentFont: the name plus 8 px must be narrower than "WWWWWWW".
      // Once full, only a quick repeat of the same key can still change the last character.
      if( (textWidth(nameEntryBuffer.toString())+8 < textWidth("WWWWWWW"))&&(((System.currentTimeMillis()-lastKeyPressTime)> 1500) || (keyCode!=lastKeyChar)))
      {
      try{
            // The first press of a key writes the first entry of its cycle: 0 gives a space and 1
            // gives '1'.
            if(keyCode==Canvas.KEY_NUM0){
            nameEntryBuffer = nameEntryBuffer.append(' ');
            lastKeyChar=Canvas.KEY_NUM0;
            }
            else if (keyCode==Canvas.KEY_NUM1){
            nameEntryBuffer = nameEntryBuffer.append('1');
            lastKeyChar=Canvas.KEY_NUM1;
            }
            else if (keyCode==Canvas.KEY_NUM2){
            nameEntryBuffer = nameEntryBuffer.append('A');
            lastKeyChar=Canvas.KEY_NUM2;
            }
            else if (keyCode==Canvas.KEY_NUM3){
            nameEntryBuffer = nameEntryBuffer.append('D');
            lastKeyChar=Canvas.KEY_NUM3;
            }
            else if (keyCode==Canvas.KEY_NUM4){
            nameEntryBuffer = nameEntryBuffer.append('G');
            lastKeyChar=Canvas.KEY_NUM4;
            }
            else if (keyCode==Canvas.KEY_NUM5){
            nameEntryBuffer = nameEntryBuffer.append('J');
            lastKeyChar=Canvas.KEY_NUM5;
            }
            else if (keyCode==Canvas.KEY_NUM6){
            nameEntryBuffer = nameEntryBuffer.append('M');
            lastKeyChar=Canvas.KEY_NUM6;
            }
            else if (keyCode==Canvas.KEY_NUM7){
            nameEntryBuffer = nameEntryBuffer.append('P');
            lastKeyChar=Canvas.KEY_NUM7;
            }
            else if (keyCode==Canvas.KEY_NUM8){
            nameEntryBuffer = nameEntryBuffer.append('T');
            lastKeyChar=Canvas.KEY_NUM8;
            }
            else if (keyCode==Canvas.KEY_NUM9){
            nameEntryBuffer = nameEntryBuffer.append('W');
            lastKeyChar=Canvas.KEY_NUM9;
            }
      }catch(Exception exception){}
    }
    else if((System.currentTimeMillis()-lastKeyPressTime)< 1500 && lastKeyChar==Canvas.KEY_NUM0 && keyCode==Canvas.KEY_NUM0) {
      // a quick second press of 0 toggles between space and zero
      try{
            char c = nameEntryBuffer.charAt(nameEntryBuffer.length() - 1);
            if(c==' '){
                nameEntryBuffer = nameEntryBuffer.deleteCharAt(nameEntryBuffer.length() - 1);
                nameEntryBuffer = nameEntryBuffer.append('0');
            }
            else if(c=='0'){
                nameEntryBuffer = nameEntryBuffer.deleteCharAt(nameEntryBuffer.length() - 1);
                nameEntryBuffer = nameEntryBuffer.append(' ');
            }
      }catch(Exception exception){}
    }
    else if((System.currentTimeMillis()-lastKeyPressTime)< 1500) {
            if(lastKeyChar==Canvas.KEY_NUM2 && keyCode==Canvas.KEY_NUM2)
                cycleKeyLetter(key2Letters);
            else if(lastKeyChar==Canvas.KEY_NUM3&& keyCode==Canvas.KEY_NUM3)
                cycleKeyLetter(key3Letters);
            else if(lastKeyChar==Canvas.KEY_NUM4 && keyCode==Canvas.KEY_NUM4)
                cycleKeyLetter(key4Letters);
            else if(lastKeyChar==Canvas.KEY_NUM5&& keyCode==Canvas.KEY_NUM5)
                cycleKeyLetter(key5Letters);
            else if(lastKeyChar==Canvas.KEY_NUM6 && keyCode==Canvas.KEY_NUM6)
                cycleKeyLetter(key6Letters);
            else if(lastKeyChar==Canvas.KEY_NUM7&& keyCode==Canvas.KEY_NUM7)
                cycleKeyLetter(key7Letters);
            else if(lastKeyChar==Canvas.KEY_NUM8 && keyCode==Canvas.KEY_NUM8)
                cycleKeyLetter(key8Letters);
            else if(lastKeyChar==Canvas.KEY_NUM9&& keyCode==Canvas.KEY_NUM9)
                cycleKeyLetter(key9Letters);
      }
      // Every call, including CLEAR, hides the cursor and restarts the 1.5 s window.
      keyPressed=true;
      lastKeyPressTime =System.currentTimeMillis();
     }catch(Exception e){};
   }

    /**
     * Names are compared with ==, which matches because string literals with the same text are
     * interned; a name built at run time would match none of them. With no match, currentPlayer
     * keeps its previous value and that player is restarted.
     */
    public void playSound(String soundFileName,String contentType) {

        if(soundFileName=="Gumby_Theme_Calypso.mid")  currentPlayer=themePlayer;
        else    if(soundFileName=="Diving_Small_Splash.mid")  currentPlayer=smallSplashPlayer;
        else    if(soundFileName=="Diving_Big_Splash.mid")  currentPlayer=bigSplashPlayer;
        else    if(soundFileName== "Diving_Score_1_to_3.mid")  currentPlayer=score13Player;
        else    if(soundFileName== "Diving_Score_4_to_6.mid")  currentPlayer=score46Player;
        else    if(soundFileName=="Diving_Score_7_To_9.mid")  currentPlayer=score79Player;
        else    if(soundFileName=="Diving_Score_10.mid")  currentPlayer=score10Player;
        else    if(soundFileName=="Diving_Diving_Board.mid")  currentPlayer=divingBoardPlayer;



	// Stops, prefetches, rewinds to the start and plays once; a failure, including a null player,
	// only prints.
	try {
            currentPlayer.stop();
            currentPlayer.prefetch();
        	currentPlayer.setMediaTime(0);
            currentPlayer.setLoopCount(1);
        	currentPlayer.start();

	} catch(Exception e){
		System.out.println("Exception in playSound");
	}
	}

   /**
    * Builds, realizes and prefetches the seven effect players. The first failure skips the rest,
    * which then stay null.
    */
   public void createPlayers() {
    try {

        String type="audio/midi";

        smallSplashPlayer= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Small_Splash.mid"),type);
        smallSplashPlayer.realize();
        smallSplashPlayer.prefetch();
        bigSplashPlayer= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Big_Splash.mid"),type);
        bigSplashPlayer.realize();
        bigSplashPlayer.prefetch();
        score13Player= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Score_1_to_3.mid"),type);
        score13Player.realize();
        score13Player.prefetch();
        score46Player= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Score_4_to_6.mid"),type);
        score46Player.realize();
        score46Player.prefetch();
        score79Player= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Score_7_To_9.mid"),type);
        score79Player.realize();
        score79Player.prefetch();
        score10Player= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Score_10.mid"),type);
        score10Player.realize();
        score10Player.prefetch();
        divingBoardPlayer= Manager.createPlayer(getClass().getResourceAsStream("/sound/Diving_Diving_Board.mid"),type);
        divingBoardPlayer.realize();
        divingBoardPlayer.prefetch();
    } catch (Exception e) {
    }
 }

  /**
   * Clearing currentPlayer lets paint state 1 treat sound as idle; a Player that throws on stop
   * stays set.
   */
  public void stopSound( ) {
		try {
			if(currentPlayer!=null) {
                            currentPlayer.stop();
                            currentPlayer=null;
                        }
        } catch(Exception e) {}

	}

}
