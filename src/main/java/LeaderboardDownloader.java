/*
 * Downloads a global leaderboard over HTTP and copies its rows into the canvas's score arrays. The
 * request URL is built once at construction from the canvas's request type, player name, score and
 * user id. download runs fetch, which buffers the whole response into data, then parse, which
 * walks the text with the shared cursor parsePos, first through the entry rows and then through
 * the user's id, score and rank. The static status reads 0 while a download runs, 1 after success
 * and 2 after any failure.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LeaderboardDownloader {

    DivingCanvas game;


	/**
	 * Static, so it is shared by every instance and can be read without a reference to one.
	 */
	public static int  status = 0;
	protected  String url = null;
	protected  int    bytesRead = 0;
	protected  byte[] data = null;
	private    String body = null;
	private    int    parsePos = 0;
	String gameId =	"YOUR_GAME_ID";


    public LeaderboardDownloader(DivingCanvas divingCanvas) {
		game = divingCanvas;
        // The URL is built here, once, so later changes to the canvas's request type, name, score
        // or id do not reach it until a new downloader is made.
        url = buildUrl();
	}

	/**
	 * Only spaces in the name are turned into '+'; no other character is encoded.
	 */
	private final String buildUrl() {		
        return "http://leaderboard.example/global-leaderboard/top10.php"
            + "?game_id=" + gameId
            + "&" + "nAction=" + game.requestType 
            + "&" + "sName=" + String.valueOf(game.playerName).replace(' ', '+')
            + "&" + "nScore=" + game.scene.userScore      
            + "&" + "id=" + game.userId;    
	}

	public final void download() {
		try {
			status = 0;
			fetch(url);
			parse();
			status = 1;
            // The screen is refreshed only on success; on any failure status becomes 2 and nothing
            // is redrawn here.
            game.refreshScreen();
		} catch (Exception e) {
            status = 2;
            System.out.println("Exception at download");
		}
	}

	public final void parse()  throws Exception {
		try {
			// If nothing was fetched, body stays null and parseEntries throws, which ends as a
			// failed download.
			if (data != null) body = new String(data);
			parseEntries();
			parseSummary();
		} catch (Exception e) {
			// A fresh Exception replaces the caught one, so callers only learn that parsing
			// failed.
			throw new Exception();
		} finally {
			// Resetting the cursor and dropping the text lets the next parse start from the
			// beginning.
			parsePos = 0;
			body = null;
			System.gc();
		}
	}

	public final void parseEntries() throws Exception {
		// If the closing tag is missing, idx is -1 and no entries are read.
		int idx = body.indexOf("</highscores>", parsePos); 
		while (parsePos < idx) {
			// Stops when fewer than 64 characters remain before the closing tag and all are
			// whitespace, so trailing padding is not taken for another entry.
			if ((idx - parsePos < 64) && body.substring(parsePos, idx).trim().length() == 0) break;
			parseEntry();
		}
	}

    public final void parseSummary() throws Exception {
        parseUserEntry();
    }


	public final void parseEntry() throws Exception {
		String name = null, score = null;

		int entryStartIdx;
		int entryEndIdx;
		int nameStartIdx;
		int nameEndIdx;
		int scoreStartIdx;
		int scoreEndIdx;

		String entryStart = "<entry>";  
        String entryEnd = "</entry>";
		String nameStart = "<name>"; 
        String nameEnd = "</name>";
		String scoreStart = "<score>"; 
        String scoreEnd = "</score>";

		// For "<entry><name>Ann</name><score>50</score></entry>" from 0: entryStartIdx 7,
		// nameStartIdx 13, name "Ann", scoreStartIdx 30, score "50", and parsePos ends at 48.
		entryStartIdx = body.indexOf(entryStart, parsePos) + entryStart.length();//start tag on entry
		nameStartIdx = body.indexOf(nameStart, entryStartIdx) + nameStart.length();//start tag on name
        nameEndIdx = body.indexOf(nameEnd, nameStartIdx);// end tag on name
        name = body.substring(nameStartIdx, nameEndIdx).trim();//get the name value
        nameEndIdx += nameEnd.length();
		scoreStartIdx = body.indexOf(scoreStart, nameEndIdx) + scoreStart.length();//start tag on score
        scoreEndIdx = body.indexOf(scoreEnd, scoreStartIdx);// end tag on score														
        score = body.substring(scoreStartIdx, scoreEndIdx).trim();//get the score value						           
        scoreEndIdx += scoreEnd.length();                                                          
		// parsePos moves past </entry> so the next call starts at the following entry.
		parsePos = body.indexOf(entryEnd, scoreEndIdx) + entryEnd.length(); 
		// Only the first ten rows are stored; slots 10 and 11 are filled by parseUserEntry, so
		// both arrays need at least twelve elements.
		if(game.entryCount < 10) {			
			game.highscorer[game.entryCount] = name;
			game.highscore[game.entryCount] = score;	
			game.entryCount = game.entryCount + 1 ;
		}		
	}

    public final void parseUserEntry() throws Exception {
		int idStartIdx = 0;
		int idEndIdx = 0;
		int name1StartIdx = 0;
		int name1EndIdx = 0;
		int score1StartIdx = 0;
		int score1EndIdx = 0;    
		int rankStartIdx = 0;
		int rankEndIdx = 0;  
        
		String idStart = "<id>";
        String idEnd = "</id>";
		String name1Start = "<name1>";
        String name1End = "</name1>";
		String score1Start = "<score1>";
        String score1End = "</score1>";  
		String rankStart = "<rank>";
        String rankEnd = "</rank>";   

		 
		// The id, name1 and score1 tags are searched from the end of the last entry, while rank is
		// searched from after the id.
		idStartIdx = body.indexOf(idStart, parsePos) + idStart.length();
		idEndIdx = body.indexOf(idEnd, idStartIdx);
		// Integer.parseInt throws on a non-numeric value, which fails the whole download.
		game.userId = Integer.parseInt(body.substring(idStartIdx, idEndIdx));		
        idEndIdx += idEnd.length(); 
        game.saveUserId( game.userId);
		
		name1StartIdx = body.indexOf(name1Start, parsePos) + name1Start.length();
		name1EndIdx = body.indexOf(name1End, name1StartIdx);
		String strName1 = body.substring(name1StartIdx, name1EndIdx).trim();
        name1EndIdx += idEnd.length(); 		

		score1StartIdx = body.indexOf(score1Start, parsePos) + score1Start.length();
		score1EndIdx = body.indexOf(score1End, score1StartIdx);		
		game.userBoardScore = Integer.parseInt(body.substring(score1StartIdx, score1EndIdx));	
        score1EndIdx += idEnd.length(); 	

		rankStartIdx = body.indexOf(rankStart, idEndIdx) + rankStart.length();
		rankEndIdx = body.indexOf(rankEnd, rankStartIdx);		
		game.userRank = Integer.parseInt(body.substring(rankStartIdx, rankEndIdx));	
        rankEndIdx += rankEnd.length(); 	                     
		// Leaves the cursor after </rank>; parse resets it to zero in any case.
		parsePos = rankEndIdx; 
		game.highscorer[10] = "Your Global Racking is :";
		game.highscore[10] = "" + game.userRank;		
		game.highscorer[11] = "Your Score is :";
		game.highscore[11] = "" + game.userBoardScore;		
    }    
    
	/**
	 * Synchronized, so fetches on the same downloader run one at a time.
	 */
	protected final synchronized void fetch(String url) throws Exception {
		HttpConnection hc = null;
        DataInputStream dis = null;
        ByteArrayOutputStream baos = null;
        try {            
            hc = (HttpConnection) Connector.open(url);
            dis = hc.openDataInputStream();
            baos = new ByteArrayOutputStream();
            int code = hc.getResponseCode();
            // Any code other than 200 sets status 2 and aborts before the body is read.
            if (code != HttpConnection.HTTP_OK) {
            	status = 2;
	            throw new IOException("HTTP response code: " + code);
            }
            int ch;
            // Reads one byte at a time until end of stream; bytesRead is added to across calls and
            // is not reset here.
            while ((ch = dis.read()) != -1) {
            	bytesRead++;
                baos.write(ch);
            }
            data = baos.toByteArray();   
            // Only the first 128 bytes are checked, and only for the exact uppercase "<HTML>", to
            // reject an HTML page returned in place of the expected data.
            String buf = new String(data, 0, Math.min(data.length, 128));
    		if (buf.indexOf("<HTML>") != -1) {
            	status = 2;
    			throw new IOException();
    		}
        } catch(Exception ex) {
            System.out.println("IOException caught"); 
            throw ex;
        } finally {
        	try {
        		// If the connection never opened, hc is null and this throws, which is caught
        		// below and sets status 2.
        		hc.close();
        		dis.close();
                baos.close();
        	} catch (Exception e) {
            	status = 2;
        	}
        }
	}
}
