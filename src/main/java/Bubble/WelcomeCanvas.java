package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WelcomeCanvas extends Canvas implements Runnable 
{
    AMenu amenu;
    Display display;
    GameWindow puyowindow;
    
    int width;
    int height;
    public BubbleTrix midlet;
    private Thread main_thread;
    private boolean change;
    private int count = 0;
    int left1=210;
    
    Image txt=null;
    public Image logo; 
    Image front=null;
    int counter=0;
    
    
    public  void welcomeImage()
    {
        
        try 
        
        {
            // If loading fails, the images stay null and no error is reported.
            front=Image.createImage("/front.jpg");
            logo=Image.createImage("/logo.jpg");
            
        }
        
        catch(Exception e)
        { 
        }
        
    }
    
    public void showNotify()
    {
       welcomeImage();
    }
    
    /**
     * Both images are released when the canvas is hidden, and showNotify reloads them.
     */
    public void hideNotify()
    {
        nullImage();
    }
    
    public WelcomeCanvas(BubbleTrix midlet)
    {
      this.midlet=midlet;
      
      this.width=midlet.width;
      this.height=midlet.height;
        
      midlet.setScreen(this);
      
      
      try
      {  
        logo=Image.createImage("/logo.jpg");
        setFullScreenMode(true);
      }
      
      catch(Exception e)
      {
            System.out.println("error in welcome canvas construct");
      }
    
    }
    
    public void nullImage()
    {
       logo=null;
       front=null;
       System.gc();
         
    }
    
    public void paint(Graphics g)
    {
        BubbleTrix.backLightOn();
        g.setColor(255,0,0);
        g.fillRect(0,0,getWidth(),getHeight());
        
        // Logo on white for the first frames, then the front image
        if(counter<10)
        {
            g.setColor(255,255,255);
            
            g.fillRect(0,0,getWidth(),getHeight());
            
            g.drawImage(logo,getWidth()/2,getHeight()/2,Graphics.VCENTER | Graphics.HCENTER);
            
            // counter counts paints, so how long the logo shows depends on the 100 ms repaint
            // rate.
            counter++;
        }
        
        else
        {
          g.drawImage(front,0,0,0);
        }
        
        if ( main_thread == null && !change )
        {
            main_thread = new Thread(this);
            main_thread.start();
        }

    }
    
    

    public void run()
    {
        Thread cur = Thread.currentThread();

        // The loop runs only while this thread is main_thread. Setting main_thread to null at the
        // end stops it, and change keeps paint from starting it again.
        while ( cur == main_thread )
        {
            try {Thread.sleep(100);} catch ( InterruptedException ie ) {}

            // left1 drops from 210 by 20 per 100 ms tick and settles at 10 after 10 ticks.
            // Meanwhile count rises on every tick, so the switch happens on about the 31st tick,
            // roughly 3 seconds in.
            if ( left1>=20 )
            {
                left1 -= 20;
            }
            else
            {
                // Leave the splash screen after the delay
                if(count>=30)
                {
                    main_thread=null;           
                    change=true;
                    midlet.set(1);
                    count=0;
                    
                }
               
            }
            count++;
            repaint();
        }
    }

}
