/*
 * Stand-in for the applet host (a browser's Java plug-in), which no longer exists: it reads the
 * first <applet> tag of an HTML page and its <param>s, shows the applet in a window at the tag's
 * size, hands it a stub and a context, calls init() and start() and gives it the keyboard.
 * Usage: java -cp target/BMDJBPlay.jar stubs/AppletViewer.java BMDJBPlay.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as both stub and context for the single applet it loads, so getAppletContext hands back
 * the viewer itself; the context side does less than a browser did.
 */
@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    private static final Pattern APPLET = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)(?:</applet>|$)");
    private static final Pattern PARAM = Pattern.compile("(?is)<param\\b([^>]*)>");

    private final Map<String, String> parameters = new HashMap<>();
    private final Label status = new Label();
    private URL documentBase;
    private URL codeBase;
    private boolean active;
    private Applet applet;

    static Map<String, String> attributes(String tag) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(Locale.ROOT), value);
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        File page = new File(args[0]).getAbsoluteFile();
        Matcher tag = APPLET.matcher(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + page);
        }
        Map<String, String> attributes = attributes(tag.group(1));
        AppletViewer viewer = new AppletViewer();
        Matcher param = PARAM.matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            if (p.containsKey("name")) {
                viewer.parameters.put(p.get("name").toLowerCase(Locale.ROOT), p.get("value"));
            }
        }
        viewer.documentBase = page.toURI().toURL();
        viewer.codeBase = new URL(viewer.documentBase, attributes.getOrDefault("codebase", "."));
        String code = attributes.get("code").replaceAll("\\.class$", "");
        viewer.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        viewer.applet.setStub(viewer);
        viewer.applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height"))));

        Frame frame = new Frame(code);
        frame.add(viewer.applet, BorderLayout.CENTER);
        frame.add(viewer.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                viewer.active = false;
                viewer.applet.stop();
                viewer.applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        // Packing gives the applet its peer, so init() can measure fonts; it is shown only after
        // init(), as a plug-in did, so that no paint comes before it.
        frame.pack();
        viewer.applet.init();
        frame.setVisible(true);
        viewer.applet.start();
        viewer.active = true;
        viewer.applet.requestFocus();
    }

    @Override public boolean isActive() { return active; }
    @Override public URL getDocumentBase() { return documentBase; }
    @Override public URL getCodeBase() { return codeBase; }
    @Override public String getParameter(String name) { return parameters.get(name.toLowerCase(Locale.ROOT)); }
    @Override public AppletContext getAppletContext() { return this; }
    @Override public void appletResize(int width, int height) { applet.setSize(width, height); }

    @Override public void showStatus(String text) { status.setText(text); }
    /**
     * Both give null, whereas a browser's context returned the clip or image loaded from the URL.
     */
    @Override public AudioClip getAudioClip(URL url) { return null; }
    @Override public Image getImage(URL url) { return null; }
    /**
     * Null for every name, unlike a browser, which looked applets up by their name attribute.
     */
    @Override public Applet getApplet(String name) { return null; }
    @Override public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    @Override public void showDocument(URL url) { }
    @Override public void showDocument(URL url, String target) { }
    /**
     * Dropped rather than stored, so getStream gives null even for a key just set, unlike a
     * browser's context.
     */
    @Override public void setStream(String key, InputStream stream) { }
    @Override public InputStream getStream(String key) { return null; }
    @Override public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
