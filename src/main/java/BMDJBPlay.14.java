import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {

	/**
	 * All three share group cbg, so at most one mode box is checked at a time.
	 */
	private Checkbox tcdk = new Checkbox("单块", cbg, true);
	private Checkbox tczm = new Checkbox("整面", cbg, false);
	private Checkbox tcqb = new Checkbox("全部", cbg, false);

	private Checkbox[] colorbox = new Checkbox[16];

	private Canvas dqc = new Canvas();
	// 当前选择的颜色序号, -1 表示没有选中的颜色
	private int dqcolor = 1;


	private int tcfangshi = 1;// 1单块,2整面,3全部

	@Override
	public void itemStateChanged(ItemEvent e) {

		// Stays -1 when no color box is checked; otherwise the first checked box wins.
		int n = -1;
		int i;
		for (i = 0; i < 16; i++) {
			if (colorbox[i].getState()) {
				n = i;
				break;
			}
		}

		dqc.setBackground(new Color(colors[i][0], colors[i][1], colors[i][2]));
		dqcolor = n;

		// If no mode box is checked, tcfangshi keeps its previous value.
		if (tcdk.getState()) {
			tcfangshi = 1;
		}
		if (tczm.getState()) {
			tcfangshi = 2;
		}
		if (tcqb.getState()) {
			tcfangshi = 3;
		}

	}

}
