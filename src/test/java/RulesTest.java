/*
 * Checks the rules the applet's jobs rest on, each on a fresh Host: code checks (IsGouzao,
 * IsMove), the draw order of every preset, move syntax (hefa), parsing of formulas and scripts
 * into parallel arrays, folding of recorded turns (MoveToText), inverses (FanXiang), face cycles,
 * the geometry of a turn, undo, and exports. Results are read through Host.get. The geometric test
 * turns each shown point and sticker centre about the move's axis from Mxz and checks that it
 * either stays put or moves by one 36° step, then plays the inverses and matches every sticker by
 * place and colour.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    /**
     * The parsed arrays are longer than their used entries, so only the first n are compared.
     */
    private static String[] head(Object array, int n) {
        return Arrays.copyOf((String[]) array, n);
    }

    @Test
    public void codesAreCheckedForLettersOverlapsAndRemovability() {
        BMDJBPlay applet = Host.start("Order", "0").applet;
        // ahhhhhhhhhha passes both checks; changing only its last letter to r fails both.
        assertTrue(applet.IsGouzao("ahhhhhhhhhha") && applet.IsMove("ahhhhhhhhhha"));
        assertFalse(applet.IsGouzao("ahhhhhhhhhhr"));
        assertFalse(applet.IsMove("ahhhhhhhhhhr"));
        // ddmfekmjkfmc fails the build check; ckhpabakchoa builds but fails IsMove.
        assertFalse(applet.IsGouzao("ddmfekmjkfmc"));
        assertTrue(applet.IsGouzao("ckhpabakchoa"));
        assertFalse(applet.IsMove("ckhpabakchoa"));
    }

    @Test
    public void everyPresetDrawsEachOfTheSixtySevenPiecesOnce() {
        for (int order = 0; order < 11; order++) {
            Host host = Host.start("Order", String.valueOf(order));
            // After PaiXupiece the sorted PaixuCube must read exactly 0 to 66, so each piece is
            // drawn once with none left out or repeated.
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
        // A count of 5 with a prime passes, while a count of 6, an unknown letter and a doubled
        // prime fail.
        assertTrue(applet.hefa("d'5;"));
        assertFalse(applet.hefa("F6;"));
        assertFalse(applet.hefa("Q;"));
        assertFalse(applet.hefa("F'';"));
    }

    @Test
    public void scriptsParseSegmentsExplanationsBracketsAndFormulaReferences() {
        // The script has a leading space, a nested bracket and a trailing & with nothing after it.
        Host host = Host.start("Order", "0", "Formula", "{一}U;(F;)2;&R';",
            "script", " {甲}U;((F;R';)2;L;)3; & {乙}[2]';[3];D2;&");
        assertEquals(2, host.integer("FormulaNum"));
        // Formula holds moves as written, without expanding brackets: U;, F;, then R'; from
        // formula 2.
        assertArrayEquals(new String[] {"U;", "F;", "R';"}, head(host.get("Formula"), 3));
        // The expected bracket rows fit start move, the move past the end and the repeat count:
        // (F;)2 spans move 1 to 2 with count 2.
        assertArrayEquals(new int[] {1, 2, 2, 0}, ((int[][]) host.get("FormulaKH"))[0]);
        // Formula 2 starts at move 2 and has 1 move, because formula 1 takes moves 0 and 1.
        assertArrayEquals(new int[] {2, 1}, ((int[][]) host.get("FormulaBS"))[1]);
        assertEquals("一", ((String[]) host.get("Fshuoming"))[0]);

        assertEquals(6, host.integer("MoveNum"));
        assertArrayEquals(new String[] {"U;", "F;", "R';", "L;", "[2]';", "D2;"}, head(host.get("Moves"), 6));
        int[][] kh = (int[][]) host.get("MoveKH");
        // ((F;R';)2;L;)3 spans moves 1 to 4 with count 3, and the inner (F;R';)2 spans 1 to 3 with
        // count 2.
        assertArrayEquals(new int[] {1, 4, 3}, Arrays.copyOf(kh[0], 3));
        assertArrayEquals(new int[] {1, 3, 2}, Arrays.copyOf(kh[1], 3));
        // The trailing & adds no third segment.
        assertEquals(2, host.integer("MoveDNum"));
        // Segment 2 starts at move 4 ([2]';) and holds 2 moves.
        assertArrayEquals(new int[] {4, 2}, ((int[][]) host.get("MoveBS"))[1]);
        assertArrayEquals(new String[] {"甲", "乙"}, head(host.get("Mshuoming"), 2));

        // Trailing spaces after the last semicolon add no move to any of the three lists.
        Host spaced = Host.start("Order", "0", "Formula", "U; ", "script", "F;[1]; ", "initScript", "R; ");
        assertEquals(1, spaced.integer("FormulaNum"));
        assertEquals(2, spaced.integer("MoveNum"));
        assertEquals(1, spaced.integer("InitMoveNum"));
        // A trailing & followed only by a space adds no second formula.
        assertEquals(1, Host.start("Order", "0", "Formula", "U;& ").integer("FormulaNum"));
    }

    @Test
    public void anInitScriptWithoutAScriptIsShownInvertedAndReversed() {
        Host host = Host.start("Order", "0", "Formula", "U;", "initScript", "{x}(U;F'2;)2;[1];R;");
        assertEquals(4, host.integer("InitMoveNum"));
        // With no script, Moves holds initScript inverted and reversed: R; becomes R';, [1]
        // becomes [1]';, and the bracket's last move F'2; becomes F2;.
        assertArrayEquals(new String[] {"R';", "[1]';", "F2;", "U';"}, head(host.get("Moves"), 4));
        // The bracket survives the reversal: moves 2 to 4 repeated twice.
        assertArrayEquals(new int[] {2, 4, 2}, Arrays.copyOf(((int[][]) host.get("MoveKH"))[0], 3));
        Host played = Host.start("Order", "0");
        // Formula 1 is U;, so the start state equals playing the bracket twice, then U;, then R;.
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
            // Index 0 turns face U; five turns give U5;, and a sixth folds to U'4;, since ten 36°
            // steps make a whole turn.
            applet.MoveToText(0);
            assertEquals(text, host.get("Mtext"));
        }
        // Index 12 turns U the other way: U'4; with one more U' is U'5;, which is written as U5;.
        applet.MoveToText(12);
        assertEquals("U5;", host.get("Mtext"));
        // An F followed by its reverse cancels completely and leaves the earlier U5; as it was.
        applet.MoveToText(1);
        applet.MoveToText(13);
        assertEquals("U5;", host.get("Mtext"));

        String[] spins = {"U5;u;", "U5;u2;", "U5;u'2;", "U5;u';", "U5;"};
        for (String text : spins) {
            // Index 24 records the spin u, and spins fold over five: u3 reads u'2, and the fifth
            // spin removes the entry.
            applet.MoveToText(24);
            assertEquals(text, host.get("Mtext"));
        }
        // 29 and 41 are spins in opposite directions and cancel each other.
        applet.MoveToText(29);
        applet.MoveToText(41);
        assertEquals("U5;", host.get("Mtext"));

        // The String form and the two-argument form cancel in the same way.
        applet.MoveToText("F;");
        applet.MoveToText("F';");
        applet.MoveToText(2, 1);
        applet.MoveToText(2, 0);
        assertEquals("U5;", host.get("Mtext"));
    }

    @Test
    public void inversesFlipThePrimeOfMovesAndFormulaReferences() {
        BMDJBPlay applet = Host.start("Order", "0").applet;
        // The prime is flipped and the count kept; a formula reference gains or loses ' after its
        // bracket.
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
            // Each function is followed by its partner, so the pairs must leave the state
            // unchanged.
            host.applet.lunhuancz(face);
            host.applet.lunhuanczf(face);
            host.applet.qlunhuancz(face);
            host.applet.qlunhuanczf(face);
        }
        assertEquals(start, host.state());
        host.applet.lunhuancz(3);
        assertFalse(start.equals(host.state()));
        // One cycle changes the state and ten in all restore it, which fits the ten 36° steps of a
        // full turn.
        for (int i = 1; i < 10; i++) {
            host.applet.lunhuancz(3);
        }
        assertEquals(start, host.state());
    }

    /** Every piece's points, then each shown sticker's centre and colour. */
    private static List<double[]> shape(Host host) {
        List<double[]> shape = new ArrayList<>();
        for (Piece piece : (Piece[]) host.get("Cube")) {
            for (int i = 0; i < piece.ds; i++) {
                // The fourth entry -1 marks a point, so the sticker matching below skips it.
                shape.add(new double[] {piece.p[i].x, piece.p[i].y, piece.p[i].z, -1});
            }
            for (int f = 0; f < piece.ms; f++) {
                Face face = piece.face[f];
                if (face.mian > 0) {
                    double[] sticker = {0, 0, 0, face.c};
                    // Adding each edge's start point divided by bs gives the mean of the bs corner
                    // points, since edge has bs entries.
                    for (int e : face.edge) {
                        Point3d p = piece.p[piece.leng[Math.abs(e) - 1][0]];
                        sticker[0] += p.x / face.bs;
                        sticker[1] += p.y / face.bs;
                        sticker[2] += p.z / face.bs;
                    }
                    shape.add(sticker);
                }
            }
        }
        return shape;
    }

    private static double distance(double[] a, double[] b) {
        // Only the first three entries count; the colour entry is ignored.
        return Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
    }

    /** Point p turned by deg degrees about the axis from the origin through a. */
    private static double[] turned(double[] p, Point3d a, double deg) {
        // Rodrigues' rotation about the unit axis; an axis of length 0 gives NaN.
        double n = Math.sqrt(a.x * a.x + a.y * a.y + a.z * a.z);
        double x = a.x / n, y = a.y / n, z = a.z / n, c = Math.cos(Math.toRadians(deg)), s = Math.sin(Math.toRadians(deg));
        double dot = (x * p[0] + y * p[1] + z * p[2]) * (1 - c);
        return new double[] {p[0] * c + (y * p[2] - z * p[1]) * s + x * dot,
            p[1] * c + (z * p[0] - x * p[2]) * s + y * dot, p[2] * c + (x * p[1] - y * p[0]) * s + z * dot};
    }

    @Test
    public void eachTurnCarriesItsRingAsOneAndTheInversesRestoreEveryPieceAndSticker() {
        // Each game is an Order followed by moves; the loop below adds their inverses in reverse
        // order, so F;L;W'; is followed by W;L';F';.
        String[][] games = {{"0", "F;", "L;", "W';"}, {"5", "B;", "X';"}, {"3", "J;", "B';"}};
        for (String[] game : games) {
            Host host = Host.start("Order", game[0]);
            String state = host.state();
            List<double[]> start = shape(host);
            List<String> moves = new ArrayList<>(Arrays.asList(game).subList(1, game.length));
            for (int i = game.length - 1; i > 0; i--) {
                moves.add(host.applet.FanXiang(game[i]));
            }
            List<double[]> before = start;
            for (String move : moves) {
                host.applet.doMove(move);
                // Mxz is indexed by the move's letter in the order UFLJBRWVZYXD.
                Point3d axis = ((Point3d[]) host.get("Mxz"))["UFLJBRWVZYXD".indexOf(move.charAt(0))];
                List<double[]> after = shape(host);
                for (int i = 0; i < after.size(); i++) {
                    double[] was = before.get(i);
                    double[] is = after.get(i);
                    // Within 0.2, each entry either stays put or turns one 36° step either way
                    // about the axis, so a turn carries its ring as one rigid body.
                    assertTrue("Order " + game[0] + " " + move + " entry " + i, distance(is, was) < 0.2
                        || distance(is, turned(was, axis, 36)) < 0.2 || distance(is, turned(was, axis, -36)) < 0.2);
                }
                before = after;
            }
            // The moves and their inverses must bring the state strings back exactly.
            assertEquals(state, host.state());
            List<double[]> now = before;
            // Points are compared by position in the list, while a sticker may move to another
            // entry with the same place, so each sticker is matched to the nearest shown sticker
            // instead.
            for (int i = 0; i < start.size(); i++) {
                double[] was = start.get(i);
                double[] is = now.get(i);
                // A sticker is matched by place: the nearest shown sticker must have its colour.
                for (double[] other : now) {
                    if (was[3] >= 0 && other[3] >= 0 && distance(was, other) < distance(was, is)) {
                        is = other;
                    }
                }
                assertTrue("Order " + game[0] + " entry " + i, distance(was, is) < 0.2 && was[3] == is[3]);
            }
        }
    }

    @Test
    public void aTurnAndItsInversePutTheSteppedPiecesOfALowerFaceBack() {
        // Face 7 is flipped before its tilt, so the pieces of its ring's slots 0 and 1 take -1°,
        // as MakeCube placed them.
        Host host = Host.start("Order", "0");
        int[] ring = ((int[][]) host.get("PiceLunHuan"))[7];
        Piece[] cube = (Piece[]) host.get("Cube");
        // Ring slots 0 and 1 are copied before the turns so the later comparison has their old
        // points.
        Piece[] start = {host.applet.CopyPiece(cube[ring[0]]), host.applet.CopyPiece(cube[ring[1]])};
        host.applet.doMove("V;");
        host.applet.doMove("V';");
        for (int slot = 0; slot < 2; slot++) {
            for (int k = 0; k < start[slot].ds; k++) {
                Point3d was = start[slot].p[k];
                Point3d is = cube[ring[slot]].p[k];
                // The summed difference must stay within 1e-9, far tighter than the 0.2 of the
                // ring test, so the stepped pieces are restored exactly.
                assertEquals(0, Math.abs(was.x - is.x) + Math.abs(was.y - is.y) + Math.abs(was.z - is.z), 1e-9);
            }
        }
    }

    @Test
    public void undoStopsAtTheLastTurn() {
        Host host = Host.start("Order", "0", "Formula", "U2;&F;", "Speed", "2");
        // Formula 1, a hand turn F, then formula 2, all played the way they are written.
        host.column(3, MouseEvent.BUTTON3);
        host.clickCentre(1, MouseEvent.BUTTON3);
        host.column(4, MouseEvent.BUTTON3);
        assertEquals("[1];F;[2];", host.text(KeyEvent.VK_F3));
        // The first undo removes [2];, and the second leaves the record as it is, so undo doesn't
        // go past the hand turn F;.
        host.column(1, MouseEvent.BUTTON1);
        host.column(1, MouseEvent.BUTTON1);
        assertEquals("[1];F;", host.text(KeyEvent.VK_F3));
    }

    @Test
    public void exportsLeaveOutTheParametersTheyWriteOtherwise() {
        Host host = Host.start("Order", "3", "Formula", "U;", "bianma", "ahhhhhhhhhha", "Speed", "4", "buttonbar", "1");
        String discuz = host.text(KeyEvent.VK_F5);
        // F5 writes bianma, Speed and buttonbar but leaves Formula out for this Order 3 host.
        assertTrue(discuz.contains("[param=bianma]ahhhhhhhhhha[/param]\n[param=Speed]4[/param]\n[param=buttonbar]1[/param]\n"));
        assertFalse(discuz.contains("Formula"));
        // F7 lists only buttonbar out of the parameters given.
        assertEquals("buttonbar=1;\n", host.text(KeyEvent.VK_F7));
    }
}
