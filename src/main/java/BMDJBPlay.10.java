import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * An applet that replays a move sequence and numbered formulas, with the moves shown in text rows
 * below the program area. The animation thread is driven through the monitor of animThread.
 */
public final class BMDJBPlay extends Applet
                             implements Runnable, MouseListener, MouseMotionListener,
                                        KeyListener, ItemListener {
    // Basic parameters
    private int width; // total width
    private int height; // height of program area
    private int top; // distance to top of applet
    private int buttonBar; // 0 = no button bar, 2 = single button
    private int buttonHeight; // height of button bar
    private int textHeight; // height of text bar
    private boolean outlined = false; // if true, white text w/ black outline; else, textColor
    private Color bgColor2; // background color
    private Color hlColor; // highlight color
    private Color textColor; // text color
    // movement control
    private int moveFlag=0; // if 1, moves are done without drawing
    private boolean hlflag; // if false, no highlight of the current move
    // animation state variables
    private int MoveNum=0; // number of moves
    private int MoveDNum=0; // number of move blocks
    private int MkuohaoNum=0; // number of move brackets
    private String[] Moves; // individual moves
    private String[] Mshuoming; // explanations of move blocks
    private int[][] MoveBS; // move block break points and info
    private int[][] MoveKH; // 0 = left index, 1 = right index, 2 = repeat count, 3 = running count
    private int FormulaNum=0; // number of formulas
    private int FkuohaoNum=0; // number of formula brackets
    private String[] Formula; // individual formula moves
    private String[] Fshuoming; // explanations of formulas
    private int[][] FormulaBS; // formula break points and info
    private int[][] FormulaKH; // formula brackets
    private int[] Fkuohaozhan = new int[15]; // stack of open formula brackets
    private int Ftop; // top index of the formula bracket stack
    private int MoveIndex; // current move index
    private int FormulaIndex; // running index for current formula
    private int Fkhindex; // running index for formula brackets
    private int Fhao, Mhao; // Fhao = current formula, Mhao = current block of moves
    private boolean animating; // is the animation thread running?
    private Thread animThread=null; // animation thread
    private int moveDir; // direction for sequence of moves: 1 = FW, -1 = BW
    private boolean moveOne; // only move one step
    private boolean moveAnimated; // animating moves
    private boolean interrupted; // waiting for the animation thread was interrupted
    private boolean restarted; // animation was stopped in wait()
    private boolean doFormula; // executing a formula
    private boolean endflag; // the sequence has reached an end
    private boolean edited; // were changes just made by a move edit?
    private boolean FormulaDir; // formula direction: true - forward, false - backward
    private int xianshi; // display refresh flag
    private int olddir; // the previous direction

    private void startAnimation(int where) {
        // animThread must be non-null. stopAnimation re-enters this same monitor.
        synchronized(animThread) {
            // The running sequence is stopped first, so the flags below change only while the
            // animation thread waits.
            stopAnimation();
            moveOne = false;
            moveAnimated = true;
            moveFlag = 0;
            if (edited) { // implement changes
                clear(); edited = false;
            }
            switch(where) {
            case 0:
                // Playing forward from the end restarts from a cleared state. olddir is set to 1,
                // so no direction flip follows.
                if (MoveIndex >= MoveNum) {
                    clear();
                    olddir = 1;
                }
                // When the last run went the other way, moveDir flips and the bracket stack is
                // adjusted before continuing.
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                hlflag = true;
                break;
            case 1:
                if (olddir == 1) {
                    moveDir = -moveDir;
                    FXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = -1;
                if (MoveIndex == 0) {xianshi = 1; moveAnimated = false; return;} // already at beginning
                hlflag = true;
                break;
            case 2:
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                if (endflag && MoveIndex >= MoveNum) {
                    xianshi = 1; moveAnimated = false; return;
                } // we finished at the end, already!
                hlflag = true;
                moveOne = true;
                break;
            case 3:
                if (olddir == 1) {
                    moveDir = -moveDir;
                    FXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = -1;
                if (endflag && MoveIndex <= 0) {xianshi = 1; return;} // we finished at beginning, already
                hlflag = true;
                moveOne = true;
                break;
            case 4:
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                if (endflag && MoveIndex >= MoveNum) {xianshi = 1; moveAnimated = false; return;}
                // With moveFlag 1, the thread runs the remaining moves without drawing.
                moveFlag = 1;
                xianshi = 1;
                break;
            }
            animThread.notify(); // run the animation thread
        }
    }
    
    public void stopAnimation() {
        synchronized(animThread) {
            // restarted tells the animation thread it is being stopped. wait releases the monitor
            // until that thread notifies back. An interrupt sets interrupted, and restarted is
            // cleared either way.
            restarted = true;
            moveAnimated = false;
            animThread.notify();
            try {animThread.wait();}
            catch (InterruptedException e) {interrupted = true;}
            restarted = false;
        }
    }

    //
    // drawButton(g, i, x, y) draws button number i at position (x,y).
    //
    void drawButton(Graphics g, int i, int x, int y) {
        g.setColor(Color.white);
        switch(i) {
        case 0: // bar and backward arrow
            drawRect(g, x-4, y-3, 3, 7);
            drawArrow(g, x + 3, y, -1);
            break;
        case 1: // backward arrow and bar
            drawRect(g, x+2, y-3, 3, 7);
            drawArrow(g, x, y, -1);
            break;
        case 2: // backward arrow
            drawArrow(g, x+2, y, -1);
            break;
        case 3: // square while animating, otherwise cross
            if (animating) drawRect(g, x-3, y-3, 7, 7);
            else {
                drawRect(g, x-3, y-2, 7, 5);
                drawRect(g, x-1, y-4, 3, 9);
            }
            break;
        case 4: // forward arrow
            drawArrow(g, x-2, y, +1);
            break;
        case 5: // bar and forward arrow
            drawRect(g, x -4, y-3, 3, 7);
            drawArrow(g, x - 0, y, +1);
            break;
        case 6: // forward arrow and bar
            drawRect(g, x+1, y-3, 3, 7);
            drawArrow(g, x-4, y, +1);
            break;
        case 7: // forward arrow
            drawArrow(g, x-2, y, +1);
            break;
        }            
    }

    void drawArrow(Graphics g, int x, int y, int dir) {
        // draws black arrow with a width of 3
        g.setColor(Color.black);
        g.drawLine(x, y-3, x, y+3);
        int xdir = x+dir;
        // The condition allows i from 0 to 3 when dir is 1 and from 0 to -3 when dir is -1. Column
        // xdir+i has half-height 3-|i|, so with dir 1 the columns x+1..x+4 have half-heights
        // 3,2,1,0 and the tip points right.
        for(int i=0; i>=-3 && i<=3; i+=dir)
            g.drawLine(xdir+i, y+(3-i*dir), xdir+i, y-(3-i*dir));
        // then fills most of it with white
        g.setColor(Color.white);
        // The inner triangle has half-heights 1 and 0, leaving a black border.
        for(int i=0; i>=-1 && i<=1; i+=dir)
            g.drawLine(xdir+i, y+(1-i*dir), xdir+i, y-(1-i*dir));
    }
    
    private static void drawRect(Graphics g, int x, int y, int w, int h) {
        // fills with white and outlines with black
        g.setColor(Color.black);
        // An outline of w-1 by h-1 covers exactly w by h pixels, and the fill covers the inside
        // w-2 by h-2.
        g.drawRect(x, y, w-1, h-1);
        g.setColor(Color.white);
        g.fillRect(x+1, y+1, w-2, h-2);
    }

    /**
     * The eight offsets, four diagonal and four orthogonal neighbours, draw the black outline
     * behind the white text.
     */
    private static final int textOffset[] = {1,1, -1,-1, -1,1, 1,-1, -1,0, 1,0,
                                             0,1, 0,-1};
    private void drawString(Graphics g, String s, int x, int y) {
        if (outlined) {
            g.setColor(Color.black);
            for(int i=0; i<textOffset.length; i+=2)
                g.drawString(s, x+textOffset[i], y-6+textOffset[i+1]);
            g.setColor(Color.white);
        } else g.setColor(textColor);
        g.drawString(s, x, y-6);
    }

    private String zuoKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=0; i<n; i++) if (kh[i][0] == index) s += "(";
        return s;
    }
    
    private String youKH(int[][] kh, int index, int n) {
        String s = "";
        // Counting down from n reads kh[n], so kh needs at least n+1 rows. A closing bracket shows
        // its running count while active, else its repeat count: an inactive bracket with repeat 3
        // gives ")3;".
        for(int i=n; i>=0; i--) if (kh[i][1] == index+1) {
            if (kh[i][3] == 0) s += ")" + kh[i][2] +";";
            else s += ")" + kh[i][3] +";";
        }
        return s;
    }
    
    private String moveText(String[] moves, int[][] kh,
                            int from, int to, int n) {
        // moves[i] -> (move)
        if (from >= moves.length) return "";
        String s = "";
        for (int i=from; i<to; i++) 
            s += zuoKH(kh,i,n) + moves[i] + youKH(kh,i,n);
        return s;
    }

    private void drawMoveText(String[] moves, int[][] kh, int index,
                              int from, int to, int n, Graphics g, int y) {
        // clear
        g.setClip(0, y, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, y, width, 2*textHeight);
        // draw text
        String s1 = moveText(moves, kh, from, index, n);
        String s2;
        String s3;
        // The line is split before, at and after index so the current move can be measured and
        // highlighted.
        if (index >= to) s2 = "";
        else {
            s2 = moves[index];
            s1 += zuoKH(kh,index,n);
        }
        if (index+1 < to) s3 = youKH(kh,index,n) + moveText(moves,kh,index+1,to,n);
        else if (index+1 == to) s3 = youKH(kh,index,n);
        else s3 = "";
        int width1 = (s1.length()==0)?0:g.getFontMetrics().stringWidth(s1);
        int width2 = (s2.length()==0)?0:g.getFontMetrics().stringWidth(s2);
        int width3 = (s3.length()==0)?0:g.getFontMetrics().stringWidth(s3);
        int start = 1;
        // When the line is too wide, it is shifted to centre the current move, but no farther left
        // than keeps the end 2 pixels from the right edge. For example, width 200 with part widths
        // 150, 20 and 200 gives start max(min(1,-60),-172) = -60, centring the current move at
        // 100.
        if (start+width1+width2+width3 > width)
            start = Math.max(Math.min(1,width/2-width1-width2/2),
                             width-width1-width2-width3-2);
        // highlight current move if flag
        if (hlflag && width2 > 0) {
            g.setColor(hlColor);
            g.fillRect(start+width1-1, y, width2+2, textHeight);
        }
        // draw actual moves
        g.setColor(Color.black);
        if (width1>0) drawString(g, s1, start, y+textHeight);
        if (width2>0) drawString(g, s2, start+width1, y+textHeight);
        if (width3>0) drawString(g, s3, start+width1+width2, y+textHeight);
    }

    private String FzuoKH(int[][] kh, int index, int n) {
        String s = "";
        // In the reversed display a bracket's last move comes first, so "(" goes where the bracket
        // ends and ")" where it starts.
        for(int i=0; i<n; i++) if (kh[i][1] == index+1) s += "(";
        return s;
    }
    
    private String FyouKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=n; i>=0; i--) if (kh[i][0] == index) {
            if (kh[i][3] == 0) s += ")" + kh[i][2] +";";
            else s += ")" + (kh[i][2]-kh[i][3]) +";";
        }
        return s;
    }
    
    private String Fmove(String[] moves, int i) {
        int index = -1;
        int k; 
        // The first character from the set is found, then a following prime is removed or one is
        // added. "R'" becomes "R" and "R2" becomes "R'2".
        for(k=0; k<moves[i].length()
                && "UFLJBRWVZYXDufljbrwvzxyd".indexOf(moves[i].charAt(k))<0; k++)
            ;
        String s;
        if (moves[i].charAt(k+1) == '\'') {s = moves[i].substring(0,k+1); k++;}
        else s = moves[i].substring(0,k+1) + "'";
        return s + moves[i].substring(k+1);
    }

    private String moveFText(String[] moves, int[][] kh,
                             int from, int to, int n) {
        // moves[i] -> (move)
        if (from >= moves.length) return "";
        String s = "";
        // Moves are listed last to first, each inverted by Fmove.
        for (int i=to-1; i>=from; i--) 
            s += FzuoKH(kh,i,n) + Fmove(moves,i) + FyouKH(kh,i,n);
        return s;
    }

    private void drawMoveFText(String[] moves, int[][] kh, int index,
                               int from, int to, int n, Graphics g, int y) {
        // clear
        g.setClip(0, y, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, y, width, 2*textHeight);
        // draw text
        String s1 = "", s2 = "", s3 = "";
        if (index >= to) s3 = moveFText(moves,kh,from,to,n);
        else {
            s2 = Fmove(moves,index);
            // Moves after index come first in the reversed text, so they go into s1 and earlier
            // moves into s3.
            if (index+1<to) s1 = moveFText(moves,kh,index+1,to,n)
                            + FzuoKH(kh,index,n);
            else s1 = FzuoKH(kh,index,n);
            if (index>from) s3 = FyouKH(kh,index,n)
                            + moveFText(moves,kh,from,index,n);
            else s3 = FyouKH(kh,index,n);
        }
        int width1 = (s1.length()==0)?0:g.getFontMetrics().stringWidth(s1);
        int width2 = (s2.length()==0)?0:g.getFontMetrics().stringWidth(s2);
        int width3 = (s3.length()==0)?0:g.getFontMetrics().stringWidth(s3);
        int start = 1;
        if (start+width1+width2+width3 > width)
            start = Math.max(Math.min(1,width/2-width1-width2/2),
                             width-width1-width2-width3-2);
        // highlight current move if flag
        if (hlflag && width2 > 0) {
            g.setColor(hlColor);
            g.fillRect(start+width1-1, y, width2+2, textHeight);
        }
        // draw actual moves
        g.setColor(Color.black);
        if (width1>0) drawString(g, s1, start, y+textHeight);
        if (width2>0) drawString(g, s2, start+width1, y+textHeight);
        if (width3>0) drawString(g, s3, start+width1+width2, y+textHeight);
    }
        
    private void drawMove() {
        Graphics g = getGraphics();
        int i, p;
        Mhao = 0; p = 0;
        for (i=0; i<MoveDNum; i++)
            if (MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0]) {
                Mhao = i;
                p = 1;
                break;
            }
        if (p==0) Mhao = MoveDNum-1;
        drawMoveText(Moves, MoveKH, MoveIndex, MoveBS[Mhao][0],
                     MoveBS[Mhao+1][0], MkuohaoNum, g,
                     height+top+textHeight-5);
    }

    private void drawFormula() {
        Graphics g = getGraphics();
        if (FormulaDir) 
            drawMoveText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                         FormulaBS[Fhao+1][0], FkuohaoNum, g,
                         height+top+2*textHeight-5);
        else
            drawMoveFText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                          FormulaBS[Fhao+1][0], FkuohaoNum, g,
                          height+top+2*textHeight-5);
    }

    private void drawShuoming() {
        Graphics g = getGraphics();
        // clear
        g.setClip(0, 2*textHeight, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2*textHeight, width, textHeight);
        g.setColor(hlColor);
        Mhao = 0;
        for (int i=0; i<MoveDNum; i++)
            if (MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
                {Mhao = i; break;}
        String s = Mshuoming[Mhao];
        // A formula's own explanation replaces the block's while it runs, unless the formula's is
        // empty.
        if (doFormula && Fshuoming[Fhao].length() > 0) s = Fshuoming[Fhao];
        if (s != null) {
            // Draw middle justified
            int w = (width-g.getFontMetrics().stringWidth(s))/2;
            if (w<0) w = 0;
            drawString(g,s,w,3*textHeight);
        }
    }
        
    private int selectButton(int x, int y) {
        if (buttonBar == 0) return -1;
        if (buttonBar == 2) {
            // With the single-button bar, only a square buttonHeight wide at the left edge counts,
            // as button 0.
            if (x>=0 && x<buttonHeight
                && y>=height+top && y<height+top+buttonHeight)
                return 0;
            return -1;
        }
        if (y<height+top) return -1;
        int x1 = 0;
        for(int i=0; i<7; i++) {
            // Dividing the width left by the buttons left spreads the remainder over the last
            // buttons. Width 100 gives 14,14,14,14,14,15,15, which sums exactly to width.
            int b = (width-x1)/(7-i);
            if (x>=x1 && x<x1+b
                && y>=height+top && y<height+top+buttonHeight)
                return i;
            x1 += b;
        }
        return -1;
    }
    
    String FanXiang(String s) {
        int i;
        for(i=0; i<s.length(); i++)
            if ("UFLJBRWVZYXDufljbrwvzxyd".indexOf(s.charAt(i))>=0) {
                int index =
                    "UFLJBRWVZYXDufljbrwvzxyd".indexOf(s.charAt(i+1));
                while (index>0) {
                    i++;
                    index = "UFLJBRWVZYXDufljbrwvzxyd".indexOf(s.charAt(i+1));
                }
                break;
            }
        String s1;
        if (s.charAt(i+1) == '\'') {s1 = s.substring(0,i+1); i++;}
        else s1 = s.substring(0,i+1) + "'";
        return s1 + s.substring(i+1);
    }

    void zuogongshi(int gs, int x)
    {
       // moveFlag stays 1 for the whole run, so the per-move drawing and sleeps below are skipped
       // and only the final repaint shows the result.
       moveDir = 1; moveFlag = 1; FormulaDir = true;
       if (x==0) { FormulaDir = false; }
       // Formula numbers start at 1. An out-of-range gs runs no moves but still resets moveFlag
       // and repaints.
       if (gs > 0 && gs <= FormulaNum)
       {
          Fhao = gs-1; Ftop = -1;
          if (FormulaDir)
          {
             Fkhindex = FormulaBS[Fhao][1];
             FormulaIndex = FormulaBS[Fhao][0];
          }
          else
          {
             // Running backward starts at the formula end, read from the next FormulaBS row, so
             // FormulaBS needs FormulaNum+1 rows.
             moveDir = -moveDir;
             Fkhindex = FormulaBS[Fhao+1][1];
             FormulaIndex = FormulaBS[Fhao+1][0];
          }
          // Zeroing every running count keeps a previous run from leaving a bracket marked active.
          for(int i=0; i<FkuohaoNum; i++) FormulaKH[i][3] = 0;
          int kk = 0, p = 1;
          // Each pass runs one move. Open brackets sit on the Fkuohaozhan stack, with column 3
          // holding the passes left. For example, a bracket over indices 2..3 with repeat 2 runs
          // moves 2,3,2,3.
          while (p==1)
          {
             if (moveDir==1)
             {
                // A bracket opening here is pushed only while its running count is 0, so jumping
                // back to its start does not push it again.
                while (FormulaIndex == FormulaKH[Fkhindex][0]) 
                {
                   if (FormulaKH[Fkhindex][3]==0)
                   {
                      FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                      Ftop++;
                      // Fkuohaozhan holds 15 entries, so nesting brackets deeper than that
                      // overflows it.
                      Fkuohaozhan[Ftop] = Fkhindex;
                   }
                   Fkhindex++;
                }
                if (moveFlag == 0) {drawShuoming(); drawFormula();}
                doMove(Formula[FormulaIndex++]);
                if (moveFlag == 0) sleep(33);
                // At a bracket end, a remaining count above 0 jumps back to the bracket start.
                // Otherwise the bracket is popped, and an enclosing bracket ending at the same
                // index is checked too.
                while (Ftop>=0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
                   if ((--FormulaKH[Fkuohaozhan[Ftop]][3]) > 0) {
                      FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                      Fkhindex = Fkuohaozhan[Ftop];
                      break;
                   }
                   Ftop--;
                }
                if (FormulaIndex >= FormulaBS[Fhao+1][0]) {
                   p = 0;
                   // moveDir is 1 again on return, whichever direction ran.
                   if (!FormulaDir) moveDir = -moveDir;
                }               
             }
             else
             {
                // Walking backward, reaching a bracket start completes one pass. While passes
                // remain, the index jumps to the bracket end; otherwise the count is reset to 0
                // and the bracket is popped.
                while (Ftop>=0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0])
                {
                   FormulaKH[Fkuohaozhan[Ftop]][3]++;
                   if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                      Fkhindex = Fkuohaozhan[Ftop];
                      FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                      break;
                   }
                   FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                   Fkhindex = Fkuohaozhan[Ftop];
                   Ftop--;
                }
                if (FormulaIndex <= FormulaBS[Fhao][0]) {
                   p = 0;
                   if (!FormulaDir) moveDir = -moveDir;
                }
                if (p==1)
                {
                   // Walking backward, brackets that end at the current index open here. The
                   // search starts from the top stack entry, or from the formula's first bracket
                   // when the stack is empty.
                   kk = (Ftop < 0)?FormulaBS[Fhao][1]:Fkuohaozhan[Ftop];
                   for(int k=kk; k<FormulaBS[Fhao+1][1]; k++)
                      if (FormulaIndex == FormulaKH[k][1]  && FormulaKH[k][3]==0)
                      {
                         Ftop++;
                         Fkuohaozhan[Ftop] = k;
                      }
                   // The move undone is the one before the index, so the index is lowered before
                   // doMove.
                   FormulaIndex--;
                   if (FormulaIndex >= 0)
                   {
                      if (moveFlag == 0) {drawShuoming(); drawFormula();}
                      doMove(Formula[FormulaIndex]);
                      if (moveFlag == 0) sleep(33);
                   }
                }
             }
          }
       }
       moveFlag = 0;
       repaint();
    }
}
