/*
 * Test host that acts as both AppletStub and AppletContext for one BMDJBPlay in a Frame. start()
 * stores the parameters, lays the applet out, calls init and then start, and registers the host so
 * closeAll can stop, destroy and dispose it after each test. The applet's private fields are read
 * by reflection (get, integer, state, text). Input is built as AWT events and handed straight to
 * the applet's handlers: keys, clicks, drags, formula rows and bar buttons. inside() finds a
 * screen point on a shown sticker from the applet's own sticker paths, and waitIdle polls the
 * animation flags until a bar action has finished.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Test fixture that plays the applet's host as a page would: a Frame, a stub with the test's
 * parameters and a context that records showStatus. Events go to the applet's own handlers.
 */
@SuppressWarnings("removal")
final class Host implements AppletStub, AppletContext {
    /**
     * Name to value; getParameter returns null for a name never given, which the applet sees as
     * unset.
     */
    final Map<String, String> params = new HashMap<>();
    /**
     * Every showStatus text in the order it came, so the newest one is last.
     */
    final List<String> status = new ArrayList<>();
    final BMDJBPlay applet = new BMDJBPlay();
    private final Frame frame = new Frame();
    /**
     * Shared by every host in the JVM until closeAll clears it.
     */
    private static final List<Host> OPEN = new ArrayList<>();

    /**
     * Runs a test on the AWT event thread, where a host delivers input and paints, so that no
     * paint shares the applet's scratch points with the test's own calls.
     */
    static final TestRule ON_EVENT_THREAD = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            Throwable[] failure = new Throwable[1];
            EventQueue.invokeAndWait(() -> {
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
        }
    };

    /** Starts the applet at 500x580 with the given name/value parameter pairs. */
    static Host start(String... nameValues) {
        Host host = new Host();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException at
        // the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            host.params.put(nameValues[i], nameValues[i + 1]);
        }
        // The stub must be set before init so that getParameter already answers during init.
        host.applet.setStub(host);
        host.frame.setLayout(null);
        host.frame.add(host.applet);
        host.frame.setSize(520, 620);
        host.applet.setBounds(0, 0, 500, 580);
        // addNotify gives the frame and applet native peers before init, so init can use anything
        // that needs a displayable component.
        host.frame.addNotify();
        host.applet.init();
        host.frame.setVisible(true);
        host.applet.start();
        OPEN.add(host);
        return host;
    }

    /** Stops and closes every host the test started. */
    static void closeAll() {
        for (Host host : OPEN) {
            // Stop comes before destroy, in the order a browser uses, and then the native frame is
            // released.
            host.applet.stop();
            host.applet.destroy();
            host.frame.dispose();
        }
        // Clearing keeps one test's hosts from being closed again by the next.
        OPEN.clear();
    }

    Object get(String name) {
        try {
            // Only fields declared on BMDJBPlay itself are found, and a missing name fails the
            // test with an AssertionError.
            Field f = BMDJBPlay.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(applet);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int integer(String name) {
        // Unboxes the field, so a field that isn't an Integer throws ClassCastException.
        return (Integer) get(name);
    }

    /** The state a user sees: piece places, face turns and face labels. */
    String state() {
        // Two applets with equal piece places, face turns and labels give equal strings, which is
        // what the tests compare.
        return java.util.Arrays.toString((int[]) get("CubeX")) + java.util.Arrays.toString((int[]) get("CubeTurn"))
            + java.util.Arrays.toString((int[]) get("mianzhishi"));
    }

    void key(int code) {
        // Press and release go straight to the handlers, not through the event queue, so they act
        // before the next line of the test runs.
        applet.keyPressed(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        applet.keyReleased(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** Presses key, then returns the text area's text. */
    String text(int code) {
        key(code);
        return text();
    }

    String text() {
        return ((java.awt.TextArea) get("tf")).getText();
    }

    void click(int x, int y, int button) {
        // A single click with no popup trigger; modifiers are 0, so any Alt state comes from the
        // key events in altClick.
        applet.mouseClicked(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button));
    }

    /** Clicks with Alt held, as a user does for a whole-puzzle spin. */
    void altClick(int x, int y, int button) {
        // The applet has to track Alt itself from these key events, because the click carries no
        // Alt modifier.
        applet.keyPressed(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED));
        click(x, y, button);
        applet.keyReleased(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED));
    }

    /** A point on the screen inside a shown sticker of piece n and of no lower-numbered piece up to below. */
    Point inside(int n, int below) {
        Piece[] cube = (Piece[]) get("Cube");
        int top = integer("top");
        // Only stickers with mian above 0 are tried, since those are the ones drawn and clickable.
        for (int f = 0; f < cube[n].ms; f++) {
            if (cube[n].face[f].mian <= 0) {
                continue;
            }
            Path2D path = applet.gettiansepath(cube[n], f);
            Rectangle r = path.getBounds();
            // Scans the path's bounding box row by row and takes the first pixel inside it that no
            // piece below min(n, below) covers; clickCentre passes n twice, and inside(1, 67)
            // checks piece 0 only.
            for (int y = r.y; y < r.y + r.height; y++) {
                for (int x = r.x; x < r.x + r.width; x++) {
                    if (path.contains(x, y) && !coveredBelow(cube, x, y, Math.min(n, below))) {
                        // The paths are in drawing coordinates, so top is added to give the y of a
                        // mouse event.
                        return new Point(x, y + top);
                    }
                }
            }
        }
        // Callers use the point without a check, so a piece with nothing uncovered ends in a
        // NullPointerException.
        return null;
    }

    private boolean coveredBelow(Piece[] cube, int x, int y, int n) {
        // Only pieces 0 to n - 1 are checked, with every shown sticker of each.
        for (int i = 0; i < n; i++) {
            for (int f = 0; f < cube[i].ms; f++) {
                if (cube[i].face[f].mian > 0 && applet.gettiansepath(cube[i], f).contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the centre piece of face n, as mouseClicked finds it. */
    void clickCentre(int n, int button) {
        // A centre piece n is found clear of pieces 0 to n - 1 only.
        Point p = inside(n, n);
        click(p.x, p.y, button);
    }

    /** Drags the mouse from (x0, y0) to (x1, y1) in one step. */
    void drag(int x0, int y0, int x1, int y1) {
        applet.mousePressed(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
        // A single drag event, so the view turns by the whole distance in one step.
        applet.mouseDragged(new MouseEvent(applet, MouseEvent.MOUSE_DRAGGED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
        applet.mouseReleased(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
    }

    /** Clicks row `row` of the formula column at the right. */
    void column(int row, int button) {
        // width - 10 lies in the right-hand column, and row * textHeight + 2 is two pixels below
        // the top of that row.
        click(integer("width") - 10, integer("top") + row * integer("textHeight") + 2, button);
    }

    /** Presses and releases button b of the full button bar. */
    void button(int b) {
        int width = integer("width");
        int x = 0;
        for (int i = 0; i < b; i++) {
            // Each button gets an equal integer share of the width still left; for a width of 352,
            // buttons 0, 1 and 2 start at 0, 50 and 100, and the remainders go to the later
            // buttons.
            x += (width - x) / (7 - i);
        }
        // One pixel below the drawing area, which is the bar's row.
        int y = integer("height") + integer("top") + 1;
        applet.mousePressed(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, x + 1, y, 1, false, MouseEvent.BUTTON1));
        applet.mouseReleased(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, x + 1, y, 1, false, MouseEvent.BUTTON1));
        // The bar hands its work to the animation thread, so the test waits before reading the
        // state.
        waitIdle();
    }

    /** Waits until the animation thread has finished its run and is waiting again. */
    void waitIdle() {
        // The animThread field is used as the lock, and both flags are read while holding it.
        Object lock = get("animThread");
        long end = System.currentTimeMillis() + 60000;
        // Polls for up to 60 seconds and sleeps outside the lock so the animation thread can take
        // it.
        while (System.currentTimeMillis() < end) {
            synchronized (lock) {
                if (!(Boolean) get("moveAnimated") && !(Boolean) get("animating")) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A run that never ends fails the test instead of hanging it.
        throw new AssertionError("animation did not stop");
    }

    /**
     * Always active, so the applet never sees itself as stopped while a test runs.
     */
    @Override public boolean isActive() { return true; }
    @Override public URL getDocumentBase() { return null; }
    @Override public URL getCodeBase() { return null; }
    @Override public String getParameter(String name) { return params.get(name); }
    @Override public AppletContext getAppletContext() { return this; }
    @Override public void appletResize(int width, int height) { }
    /**
     * Only showStatus keeps anything; the other context calls do nothing or return null or empty.
     */
    @Override public void showStatus(String text) { status.add(text); }
    @Override public AudioClip getAudioClip(URL url) { return null; }
    @Override public Image getImage(URL url) { return null; }
    @Override public Applet getApplet(String name) { return null; }
    @Override public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    @Override public void showDocument(URL url) { }
    @Override public void showDocument(URL url, String target) { }
    @Override public void setStream(String key, InputStream stream) { }
    @Override public InputStream getStream(String key) { return null; }
    @Override public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
