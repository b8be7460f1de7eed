import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The rules the jobs rest on: code checks, move syntax, parsing, folding, inverses and exports. */
public class RulesTest {
    @Rule
    public final TestRule onEventThread = Host.ON_EVENT_THREAD;

    @After
    public void close() {
        Host.closeAll();
    }

    private static String[] head(Object array, int n) {
        return Arrays.copyOf((String[]) array, n);
    }

    @Test
    public void codesAreCheckedForLettersOverlapsAndRemovability() {
        BMDJBPlay applet = Host.start("Order", "0").applet;
        assertTrue(applet.IsGouzao("ahhhhhhhhhha") && applet.IsMove("ahhhhhhhhhha"));
        assertFalse(applet.IsGouzao("ahhhhhhhhhhr"));
        assertFalse(applet.IsMove("ahhhhhhhhhhr"));
        assertFalse(applet.IsGouzao("ddmfekmjkfmc"));
        assertTrue(applet.IsGouzao("ckhpabakchoa"));
        assertFalse(applet.IsMove("ckhpabakchoa"));
    }

    @Test
    public void everyPresetDrawsEachOfTheSixtySevenPiecesOnce() {
        for (int order = 0; order < 11; order++) {
            Host host = Host.start("Order", String.valueOf(order));
            host.applet.PaiXupiece(13);
            int[] drawn = ((int[]) host.get("PaixuCube")).clone();
            Arrays.sort(drawn);
            for (int i = 0; i < 67; i++) {
                assertEquals("Order " + order, i, drawn[i]);
            }
        }
    }

    @Test
    public void aMoveIsALetterAnOptionalPrimeAnOptionalCountAndASemicolon() {
        BMDJBPlay applet = Host.start("Order", "0").applet;
        assertTrue(applet.hefa("F;"));
        assertTrue(applet.hefa("d'5;"));
        assertFalse(applet.hefa("F6;"));
        assertFalse(applet.hefa("Q;"));
        assertFalse(applet.hefa("F'';"));
    }

    @Test
    public void scriptsParseSegmentsExplanationsBracketsAndFormulaReferences() {
        Host host = Host.start("Order", "0", "Formula", "{一}U;(F;)2;&R';",
            "script", " {甲}U;((F;R';)2;L;)3; & {乙}[2]';[3];D2;&");
        assertEquals(2, host.integer("FormulaNum"));
        assertArrayEquals(new String[] {"U;", "F;", "R';"}, head(host.get("Formula"), 3));
        assertArrayEquals(new int[] {1, 2, 2, 0}, ((int[][]) host.get("FormulaKH"))[0]);
        assertArrayEquals(new int[] {2, 1}, ((int[][]) host.get("FormulaBS"))[1]);
        assertEquals("一", ((String[]) host.get("Fshuoming"))[0]);

        assertEquals(6, host.integer("MoveNum"));
        assertArrayEquals(new String[] {"U;", "F;", "R';", "L;", "[2]';", "D2;"}, head(host.get("Moves"), 6));
        int[][] kh = (int[][]) host.get("MoveKH");
        assertArrayEquals(new int[] {1, 4, 3}, Arrays.copyOf(kh[0], 3));
        assertArrayEquals(new int[] {1, 3, 2}, Arrays.copyOf(kh[1], 3));
        assertEquals(2, host.integer("MoveDNum"));
        assertArrayEquals(new int[] {4, 2}, ((int[][]) host.get("MoveBS"))[1]);
        assertArrayEquals(new String[] {"甲", "乙"}, head(host.get("Mshuoming"), 2));
    }

    @Test
    public void anInitScriptWithoutAScriptIsShownInvertedAndReversed() {
        Host host = Host.start("Order", "0", "Formula", "U;", "initScript", "{x}(U;F'2;)2;[1];R;");
        assertEquals(4, host.integer("InitMoveNum"));
        assertArrayEquals(new String[] {"R';", "[1]';", "F2;", "U';"}, head(host.get("Moves"), 4));
        assertArrayEquals(new int[] {2, 4, 2}, Arrays.copyOf(((int[][]) host.get("MoveKH"))[0], 3));
        Host played = Host.start("Order", "0");
        for (String move : new String[] {"U;", "F'2;", "U;", "F'2;", "U;", "R;"}) {
            played.applet.doMove(move);
        }
        assertEquals(played.state(), host.state());
    }

    @Test
    public void recordedTurnsFoldThroughAHalfTurnAndCancel() {
        Host host = Host.start("Order", "0");
        BMDJBPlay applet = host.applet;
        String[] expected = {"U;", "U2;", "U3;", "U4;", "U5;", "U'4;"};
        for (String text : expected) {
            applet.MoveToText(0);
            assertEquals(text, host.get("Mtext"));
        }
        applet.MoveToText(12);
        assertEquals("U5;", host.get("Mtext"));
        applet.MoveToText(1);
        applet.MoveToText(13);
        assertEquals("U5;", host.get("Mtext"));

        String[] spins = {"U5;u;", "U5;u2;", "U5;u'2;", "U5;u';", "U5;"};
        for (String text : spins) {
            applet.MoveToText(24);
            assertEquals(text, host.get("Mtext"));
        }
        applet.MoveToText(29);
        applet.MoveToText(41);
        assertEquals("U5;", host.get("Mtext"));

        applet.MoveToText("F;");
        applet.MoveToText("F';");
        applet.MoveToText(2, 1);
        applet.MoveToText(2, 0);
        assertEquals("U5;", host.get("Mtext"));
    }

    @Test
    public void inversesFlipThePrimeOfMovesAndFormulaReferences() {
        BMDJBPlay applet = Host.start("Order", "0").applet;
        assertEquals("R';", applet.FanXiang("R;"));
        assertEquals("R2;", applet.FanXiang("R'2;"));
        assertEquals("[3]';", applet.FanXiang("[3];"));
        assertEquals("[3];", applet.FanXiang("[3]';"));
    }

    @Test
    public void faceCyclesAreInversesOfEachOther() {
        Host host = Host.start("Order", "0");
        String start = host.state();
        for (int face = 0; face < 12; face++) {
            host.applet.lunhuancz(face);
            host.applet.lunhuanczf(face);
            host.applet.qlunhuancz(face);
            host.applet.qlunhuanczf(face);
        }
        assertEquals(start, host.state());
        host.applet.lunhuancz(3);
        assertFalse(start.equals(host.state()));
        for (int i = 1; i < 10; i++) {
            host.applet.lunhuancz(3);
        }
        assertEquals(start, host.state());
    }

    @Test
    public void undoStopsAtTheLastTurn() {
        Host host = Host.start("Order", "0", "Formula", "U2;&F;", "Speed", "2");
        host.column(3, MouseEvent.BUTTON3);
        host.clickCentre(1, MouseEvent.BUTTON3);
        host.column(4, MouseEvent.BUTTON3);
        assertEquals("[1];F;[2];", host.text(KeyEvent.VK_F3));
        host.column(1, MouseEvent.BUTTON1);
        host.column(1, MouseEvent.BUTTON1);
        assertEquals("[1];F;", host.text(KeyEvent.VK_F3));
    }

    @Test
    public void exportsLeaveOutTheParametersTheyWriteOtherwise() {
        Host host = Host.start("Order", "3", "Formula", "U;", "bianma", "ahhhhhhhhhha", "Speed", "4", "buttonbar", "1");
        String discuz = host.text(KeyEvent.VK_F5);
        assertTrue(discuz.contains("[param=bianma]ahhhhhhhhhha[/param]\n[param=Speed]4[/param]\n[param=buttonbar]1[/param]\n"));
        assertFalse(discuz.contains("Formula"));
        assertEquals("buttonbar=1;\n", host.text(KeyEvent.VK_F7));
    }
}
