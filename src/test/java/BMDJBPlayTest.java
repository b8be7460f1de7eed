/*
 * Tests that drive a BMDJBPlay applet the way a user does and check what each job leaves behind.
 * Host starts the applet with name/value parameters and sends key, mouse and button-bar events
 * straight to its handlers. Results are read back through reflection: state() joins the piece,
 * turn and label arrays, and text(key) returns what a function key put in the text area. Many
 * checks compare against played(...), which applies the same moves with doMove on a fresh Order 0
 * applet, so equal strings mean the UI action applied exactly those turns. Each test runs on the
 * AWT event thread, and every host it opened is closed afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** One test for each job a user reaches, driven through the applet's own handlers. */
public class BMDJBPlayTest {
    /**
     * Two formulas joined by &, each led by a {…} explanation; the second repeats R;L'; three
     * times through (…)3. SCRIPT's second segment plays formula 1 and then formula 2 inverted.
     */
    static final String FORMULA = "{两面交换}U2;F;U'2;F';&{三次方}(R;L';)3;";
    static final String SCRIPT = "{先转两面}U2;F';(R;)2;&{再用公式}[1];[2]';";

    /** Starts a host; animations run at the quickest Speed unless the test sets one. */
    private Host start(String... params) {
        // The copy is two slots longer, so the Speed pair fits after the caller's pairs. When the
        // caller passes Speed, params goes through unchanged and that value is the one used.
        String[] all = java.util.Arrays.copyOf(params, params.length + 2);
        all[params.length] = "Speed";
        all[params.length + 1] = "2";
        return Host.start(java.util.Arrays.asList(params).contains("Speed") ? params : all);
    }

    /**
     * Keeps each test on the thread where Host delivers input, as ON_EVENT_THREAD explains.
     */
    @Rule
    public final TestRule onEventThread = Host.ON_EVENT_THREAD;

    /**
     * Closes every host the test started, including the reference hosts made by played() and the
     * ones made inside loops.
     */
    @After
    public void close() {
        Host.closeAll();
    }

    /** The state reached from a fresh Order 0 applet by playing the moves one by one. */
    private String played(String... moves) {
        // The moves go straight to doMove and skip clicks and the recorder, so this state is the
        // reference a UI action must reach.
        Host fresh = start("Order", "0");
        for (String move : moves) {
            fresh.applet.doMove(move);
        }
        return fresh.state();
    }

    @Test
    public void startPicksThePresetTheGivenCodeOrARandomOne() {
        // F10's text ends with the code in use, and Order 0 gives ahhhhhhhhhha.
        assertTrue(start("Order", "0").text(KeyEvent.VK_F10).endsWith("\nahhhhhhhhhha"));
        assertTrue(start("bianma", "idppdhbfhmaa").text(KeyEvent.VK_F10).endsWith("\nidppdhbfhmaa"));
        // RulesTest shows this code fails IsGouzao and the next one fails IsMove, so both fall
        // back to ahhhhhhhhhha.
        assertTrue(start("bianma", "ddmfekmjkfmc").text(KeyEvent.VK_F10).endsWith("\nahhhhhhhhhha"));
        assertTrue(start("bianma", "ckhpabakchoa").text(KeyEvent.VK_F10).endsWith("\nahhhhhhhhhha"));
        // With no parameters, a random code is picked and stored in bianma, and it must pass both
        // checks.
        Host random = start();
        String code = (String) random.get("bianma");
        assertTrue(random.applet.IsGouzao(code) && random.applet.IsMove(code));
        // A middle piece left with the all-zero code alone must take it, so no two pieces overlap.
        for (int i = 0; i < 300; i++) {
            // Each fresh sjbianma code is checked on its own, so a rare overlap shows up within
            // the 300 tries.
            assertTrue(random.applet.IsGouzao(random.applet.sjbianma()));
        }
    }

    @Test
    public void clickingACentreTurnsItsFaceAndRecordsTheMove() {
        Host host = start("Order", "0");
        String before = host.state();
        // Centre 1 is the face recorded as F, and the right button turns it the way recorded
        // without a prime.
        host.clickCentre(1, MouseEvent.BUTTON3);
        assertEquals("F;", host.text(KeyEvent.VK_F3));
        assertEquals(played("F;"), host.state());
        host.clickCentre(1, MouseEvent.BUTTON3);
        assertEquals("F2;", host.text(KeyEvent.VK_F3));
        // The left button turns the other way, and the recorder folds it into the last entry: F2;
        // followed by F'; leaves F;.
        host.clickCentre(1, MouseEvent.BUTTON1);
        assertEquals("F;", host.text(KeyEvent.VK_F3));
        assertNotEquals(before, host.state());

        // After F the top face is blocked: its click changes nothing.
        assertFalse(host.applet.IsZhuandong(0));
        // A refused turn must change neither the pieces nor the recorded text.
        String blocked = host.state();
        host.clickCentre(0, MouseEvent.BUTTON3);
        assertEquals(blocked, host.state());
        assertEquals("F;", host.text(KeyEvent.VK_F3));
    }

    @Test
    public void altClickSpinsThePuzzleAndRelabelsTheFaces() {
        Host host = start("Order", "0");
        // inside(5, 5) picks a point on piece 5 that pieces 0 to 4 don't cover, so the click
        // reaches centre 5, which an Alt click records as r.
        Point r = host.inside(5, 5);
        host.altClick(r.x, r.y, MouseEvent.BUTTON3);
        assertEquals("r;", host.text(KeyEvent.VK_F3));
        // After the spin every label is reversed: mianzhishi[6] is 5, and letter 5 of UFLJBRWVZYXD
        // is R, which matches the next recorded move.
        assertEquals("[11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0]", java.util.Arrays.toString((int[]) host.get("mianzhishi")));
        // The face now shown as R is turned by a click on it and recorded under its new letter.
        host.clickCentre(6, MouseEvent.BUTTON3);
        assertEquals("r;R;", host.text(KeyEvent.VK_F3));
        // Dragged into view, the face shown as X (centre 1 after the spin) is spun about too, and
        // the recorded moves replay to the same state.
        host.drag(250, 250, 100, 250);
        Point x = host.inside(1, 1);
        host.altClick(x.x, x.y, MouseEvent.BUTTON3);
        assertEquals("r;R;x;", host.text(KeyEvent.VK_F3));
        // Replaying the recorded text as initScript on a fresh applet must land on the same pieces
        // and labels, so spins are recorded as moves that can be replayed.
        assertEquals(host.state(), start("Order", "0", "initScript", "r;R;x;").state());
    }

    @Test
    public void draggingTurnsTheViewOnly() {
        Host host = start("Order", "0");
        String pieces = host.state();
        // da11 is read before the drag so the test can see whether the view changed.
        double before = (Double) host.get("da11");
        host.drag(250, 200, 290, 240);
        // The drag must change da11 by more than the 1e-9 delta, while the piece state stays
        // exactly the same.
        assertNotEquals(before, (Double) host.get("da11"), 1e-9);
        assertEquals(pieces, host.state());
    }

    @Test
    public void theButtonBarPlaysTheScript() {
        Host host = start("Order", "0", "Formula", FORMULA, "script", SCRIPT);
        String start = host.state();
        // Button 6 runs the whole script; waitIdle in Host.button holds the test until the
        // animation has finished.
        host.button(6);
        // The script expanded by hand: (R;)2 gives R;R;, [1] gives U2;F;U'2;F';, and [2]' reverses
        // R;L'; three times into L;R'; three times.
        String end = played("U2;", "F';", "R;", "R;", "U2;", "F;", "U'2;", "F';", "L;", "R';", "L;", "R';", "L;", "R';");
        assertEquals(end, host.state());
        // Button 0 goes back to the start, button 5 steps one move forward, button 1 steps one
        // back, button 4 reaches the end like 6, and button 2 returns to the start like 0.
        host.button(0);
        assertEquals(start, host.state());
        host.button(5);
        assertEquals(played("U2;"), host.state());
        host.button(1);
        assertEquals(start, host.state());
        host.button(4);
        assertEquals(end, host.state());
        host.button(2);
        assertEquals(start, host.state());
    }

    @Test
    public void formulaColumnPlaysUndoesAndRecordsFormulas() {
        Host host = start("Order", "0", "Formula", FORMULA);
        String start = host.state();
        // Rows from 3 down are the formulas, so row 3 is formula 1 and row 4 is formula 2; the
        // right button plays a formula as written.
        host.column(3, MouseEvent.BUTTON3);
        assertEquals("[1];", host.text(KeyEvent.VK_F3));
        assertEquals(played("U2;", "F;", "U'2;", "F';"), host.state());
        // The left button plays formula 2 inverted and records it as [2]';.
        host.column(4, MouseEvent.BUTTON1);
        assertEquals("[1];[2]';", host.text(KeyEvent.VK_F3));

        // Row 1 undoes the last recorded entry together with its turns, so two clicks empty the
        // record and restore the start.
        host.column(1, MouseEvent.BUTTON1);
        assertEquals("[1];", host.text(KeyEvent.VK_F3));
        host.column(1, MouseEvent.BUTTON1);
        assertEquals("", host.text(KeyEvent.VK_F3));
        assertEquals(start, host.state());

        // Clicking row 0 before and after the two F turns saves what was recorded in between, F2;,
        // as formula 3, appended to gongshi after &.
        host.column(0, MouseEvent.BUTTON1);
        host.clickCentre(1, MouseEvent.BUTTON3);
        host.clickCentre(1, MouseEvent.BUTTON3);
        host.column(0, MouseEvent.BUTTON1);
        assertEquals(3, host.integer("FormulaNum"));
        assertEquals(FORMULA + "&F2;", host.get("gongshi"));
    }

    @Test
    public void functionKeysFillTheTextArea() {
        // Speed is passed here, so start() adds nothing, and F5's exported list shows exactly
        // these parameters.
        Host host = start("Order", "0", "Formula", FORMULA, "bgcolor", "ff8000", "Speed", "2", "Face1", "33", "initScript", "U2;");
        assertEquals(host.get("help"), host.text(KeyEvent.VK_F1));
        assertEquals("U2;", host.text(KeyEvent.VK_F4));
        host.clickCentre(1, MouseEvent.BUTTON3);
        // F5 writes the parameters in a fixed order of its own, not the order given, and exports
        // the recorded moves as script.
        assertEquals("[BMDJBjava=450,400]\n[param=Order]0[/param]\n[param=bgcolor]ff8000[/param]\n[param=Speed]2[/param]\n[param=Face1]33[/param]\n"
            + "[param=Formula]" + FORMULA + "[/param]\n[param=initScript]U2;[/param]\n[param=script]F;[/param]\n[/BMDJBjava]\n",
            host.text(KeyEvent.VK_F5));
        String html = host.text(KeyEvent.VK_F6);
        assertTrue(html.startsWith("<p align=\"center\"><APPLET code=\"BMDJBPlay.class\" archive=\"BMDJBPlay.jar\""));
        assertTrue(html.contains("<param name=\"Order\" VALUE=\"0\" />\n<param name=\"bgcolor\" VALUE=\"ff8000\" />\n<param name=\"Speed\" VALUE=\"2\" />\n<param name=\"Face1\" VALUE=\"33\" />\n"));
        assertTrue(html.endsWith("<param name=\"script\" VALUE=\"F;\" />\n</APPLET></p>\n"));
        // F7 lists only bgcolor and Face1 out of the parameters given.
        assertEquals("bgcolor=ff8000;\nFace1=33;\n", host.text(KeyEvent.VK_F7));

        String scrambled = host.state();
        // F8 returns to the state initScript left, not to a solved puzzle, and clears the recorded
        // moves.
        host.key(KeyEvent.VK_F8);
        assertEquals(played("U2;"), host.state());
        assertNotEquals(scrambled, host.state());
        assertEquals("", host.text(KeyEvent.VK_F3));
    }

    @Test
    public void colourEditingPaintsStickersAndExportsThem() {
        // F9 enters colour editing (tczhuangtai 1) only because coloredit is Y; the plain host at
        // the end shows the key does nothing otherwise.
        Host host = start("Order", "0", "coloredit", "Y");
        host.key(KeyEvent.VK_F9);
        assertEquals(1, host.integer("tczhuangtai"));
        Checkbox[] palette = (Checkbox[]) host.get("colorbox");
        palette[3].setState(true);
        // Checkbox.setState fires no ItemEvent, so the handler is called by hand for the applet to
        // pick up the choice.
        host.applet.itemStateChanged(new ItemEvent(palette[3], ItemEvent.ITEM_STATE_CHANGED, palette[3], ItemEvent.SELECTED));
        assertEquals(3, host.integer("dqcolor"));

        Piece[] cube = (Piece[]) host.get("Cube");
        // inside(1, 67) only avoids piece 0, since inside caps the second argument at n.
        Point p = host.inside(1, 67);
        host.click(p.x, p.y, MouseEvent.BUTTON1);
        // In the first mode only the clicked sticker takes colour 3; cube 43's face 6 keeps colour
        // 2.
        assertEquals(3, cube[1].face[0].c);
        assertEquals(2, cube[43].face[6].c);

        ((Checkbox) host.get("tczm")).setState(true);
        host.applet.itemStateChanged(new ItemEvent(palette[3], ItemEvent.ITEM_STATE_CHANGED, palette[3], ItemEvent.SELECTED));
        host.click(p.x, p.y, MouseEvent.BUTTON1);
        assertEquals(3, cube[43].face[6].c);
        assertEquals(1, cube[0].face[6].c);

        ((Checkbox) host.get("tcqb")).setState(true);
        host.applet.itemStateChanged(new ItemEvent(palette[3], ItemEvent.ITEM_STATE_CHANGED, palette[3], ItemEvent.SELECTED));
        host.click(p.x, p.y, MouseEvent.BUTTON1);
        assertEquals(3, cube[0].face[6].c);
        assertTrue(host.text(KeyEvent.VK_F6).contains("<param name=\"Face0\" VALUE=\"33333333333\" />"));
        // F2 leaves colour editing and hides the palette panel.
        host.key(KeyEvent.VK_F2);
        assertEquals(0, host.integer("tczhuangtai"));
        assertFalse(((java.awt.Panel) host.get("colorpl")).isVisible());

        Host plain = start("Order", "0");
        plain.key(KeyEvent.VK_F9);
        assertEquals(0, plain.integer("tczhuangtai"));
        assertFalse(plain.text(KeyEvent.VK_F6).contains("Face0"));
    }

    @Test
    public void randomScrambleIsShownByF4AndReplays() {
        // A scramble that takes a turn its own replay would refuse shows up within a few runs.
        for (int run = 0; run < 30; run++) {
            Host host = start("Order", "0", "Random", "Y");
            String scramble = host.text(KeyEvent.VK_F4);
            // played() with no moves is the fresh Order 0 state, so the scramble must have moved
            // something.
            assertNotEquals(played(), host.state());
            // The scramble shown by F4, replayed as initScript, must reach the same state.
            assertEquals(scramble, host.state(), start("Order", "0", "initScript", scramble).state());
            Host.closeAll();
        }
    }

    @Test
    public void initScriptSetsTheStartAndTheBarPlaysItBack() {
        // initScript sets the start state without recording anything; with no script given, the
        // bar plays the script inverted, so button 6 brings the puzzle back to the fresh state.
        Host host = start("Order", "0", "initScript", "U2;F;(R;)2;");
        assertEquals(played("U2;", "F;", "R;", "R;"), host.state());
        host.button(6);
        assertEquals(played(), host.state());
    }

    @Test
    public void looksComeFromTheParameters() {
        // Valid values are taken as given: bgcolor ff8000 becomes (255,128,0), Speed 5 and
        // buttonbar 0 take the bar's height to 0.
        Host host = start("Order", "0", "bgcolor", "ff8000", "Speed", "5", "buttonbar", "0");
        assertEquals(new Color(255, 128, 0), host.get("bgColor"));
        assertEquals(5, host.integer("m_speedC"));
        assertEquals(0, host.integer("buttonHeight"));
        // The four-digit colour and Speed 25 are refused and fall back to (240,220,255) and 8,
        // while buttonbar 2 is kept.
        Host defaults = start("Order", "0", "bgcolor", "ff80", "Speed", "25", "buttonbar", "2");
        assertEquals(new Color(240, 220, 255), defaults.get("bgColor"));
        assertEquals(8, defaults.integer("m_speedC"));
        assertEquals(2, defaults.integer("buttonBar"));
    }

    @Test
    public void hoveringTheButtonBarShowsTheButtonName() {
        Host host = start("Order", "0", "script", SCRIPT);
        // One pixel below the drawing area is the button bar's row, and width - 2 falls in the
        // last button.
        int y = host.integer("height") + host.integer("top") + 1;
        host.applet.mouseMoved(new MouseEvent(host.applet, MouseEvent.MOUSE_MOVED, 0, 0, host.integer("width") - 2, y, 0, false));
        // Host keeps every showStatus text, so the newest one is the name shown for the hovered
        // button.
        assertEquals("最后", host.status.get(host.status.size() - 1));
    }
}
