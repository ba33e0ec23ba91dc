/*
 * Keeps a six-entry high-score table ordered from highest to lowest, draws it as name, score and
 * level columns, and persists it under the "HighScore" key through BubbleIO. The entries live in a
 * static array shared by all Scores objects, and only the no-argument constructor allocates it.
 * insertHighscore and resetScores save after each change, and readScores restores the saved table
 * on top of the existing entries.
 */
package Bubble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Scores
{
  static final int MAX_SCORE_ENTRIES = 6;

  /**
   * Entry 0 holds the highest score; the last entry holds the lowest kept score and is the cutoff
   * for new ones.
   */
  public static ScoreEntry[] scoreEntries;

  private Font smallBoldItalicFont;
  private Font smallFont;
  ScoreScreen scorescreen;

  int width;
  int height;
  /**
   * Copies the screen size and sets smallFont only; scoreEntries must already be allocated by the
   * no-argument constructor before draw or any table method runs.
   */
  public Scores(ScoreScreen scorescreen)
  {
        
      this.scorescreen=scorescreen;
      this.width=scorescreen.width;
      this.height=scorescreen.height;
      smallFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
            
  }
  
  int currentYValue=105;
  int currentYValue1=130;
  int nFontHeight;
  
  public Scores()
  {

    scoreEntries=new ScoreEntry[MAX_SCORE_ENTRIES];
    for(int i=0;i<MAX_SCORE_ENTRIES;i++)
    {
      scoreEntries[i]=new ScoreEntry();
      scoreEntries[i].set("Dummy",0,0);
    }

   
    smallBoldItalicFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL);
    smallFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
   
  }

  public void draw(Graphics g,int screenWidth)
  {
    AFont.drawString(g,LocalizationSupport.getMessage("SCORE_PLAYER"),3,currentYValue,Graphics.LEFT|Graphics.TOP);
    AFont.drawString(g,LocalizationSupport.getMessage("SCORE_SCORE"),screenWidth/2,currentYValue,Graphics.LEFT|Graphics.TOP);
    AFont.drawString(g,LocalizationSupport.getMessage("SCORE_LEVEL"),screenWidth*3/4,currentYValue,Graphics.LEFT|Graphics.TOP);

    // Each row is one small-font height plus one pixel below the last, starting at currentYValue1.
    nFontHeight = smallFont.getHeight() + 1;
    g.setFont( smallFont );

    for(int i=0;i<MAX_SCORE_ENTRIES;i++)
    {
      AFont.drawString(g,scoreEntries[i].playerName,3,i*nFontHeight+currentYValue1,Graphics.LEFT|Graphics.TOP);

      AFont.drawString(g,""+scoreEntries[i].score,screenWidth/2,i*nFontHeight+currentYValue1,Graphics.LEFT|Graphics.TOP);

      AFont.drawString(g,""+scoreEntries[i].level,screenWidth*3/4,i*nFontHeight+currentYValue1,Graphics.LEFT|Graphics.TOP);
    }

  }

  public boolean isScoreHighEnough(int score)
  {
    // Strictly greater, so a score equal to the lowest kept entry does not qualify.
    if(scoreEntries[MAX_SCORE_ENTRIES-1].score<score)
      return true;
    else
      return false;
  }

  public void resetScores()
  {
    for(int i=0;i<MAX_SCORE_ENTRIES;i++)
    {
      scoreEntries[i].set("Dummy",0,0);
    }

    writeScores();
  }

  public void insertHighscore(String name,int score,byte level)
  {
    // Picks the first entry with a lower score, so a new score sits below any equal ones. Example:
    // with 50,40,30,20,10,0, score 35 gives index 2.
    int insertHere=0;
    for(int i=0;i<MAX_SCORE_ENTRIES;i++)
    {
      if(score>scoreEntries[i].score)
      {
        insertHere=i;
        break;
      }
    }

    // Shifts entries down from the end so none is overwritten before it is copied; the last entry
    // is dropped.
    for( int n=MAX_SCORE_ENTRIES-1;n>insertHere;n-- )
    {
      scoreEntries[n].set( scoreEntries[n-1] );
    }
    scoreEntries[insertHere].set( name,score,level );
    
    writeScores();

  }

  public void writeScores()
  {
    BubbleIO.write("HighScore",scoresToByteArray());
  }

  public void readScores()
  {
    byte[] data=BubbleIO.read("HighScore");
    if(data!=null)
      byteArrayToScores(data);
  }
 
  /**
   * Each entry is written as a UTF name followed by score and level as ints, in table order.
   */
  private byte[] scoresToByteArray()
  {
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    DataOutputStream os=new DataOutputStream(baos);
    try
    {
      for(int i=0;i<MAX_SCORE_ENTRIES;i++)
      {
        os.writeUTF(scoreEntries[i].playerName);
        os.writeInt(scoreEntries[i].score);
        os.writeInt(scoreEntries[i].level);
      }
      os.close();
    }
    catch(IOException ex)
    {
      System.out.println(ex.toString());
    }

    return baos.toByteArray();
  }

  private void byteArrayToScores(byte[] data)
  {
    DataInputStream is=new DataInputStream(new ByteArrayInputStream(data));
    try
    {
      // Reads in the same order it was written; if the data ends early, the entries read before
      // the error keep their new values.
      for(int i=0;i<MAX_SCORE_ENTRIES;i++)
      {
        scoreEntries[ i ].playerName=is.readUTF();
        scoreEntries[ i ].score=is.readInt();
        scoreEntries[ i ].level=is.readInt();
      }
      is.close();
    } 
    catch(IOException ex)
    {
      System.out.println(ex.toString());
    }

  }
  
}
