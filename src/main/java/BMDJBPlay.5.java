import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// Geometry helpers for pieces, faces and surfaces: copying, adding points and
// edges, building faces, splitting faces by a surface, rotating and moving
// points, and side tests.
public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {
	private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;
	/**
	 * True only for a face with a negative sx whose edge start points give mixed signs from
	 * xianshizhi against the face centre, i.e. some positive and some not.
	 */
	boolean Isaobf(Piece p, int n) {
		int i, bs = p.face[n].bs, js = 0;
		boolean aobf = false;
		if (p.face[n].sx < 0) {
			int i1 = -p.face[n].sx - 1;
			for (i = 0; i < bs; i++) {
				int i2;
				if (p.face[n].edge[i] < 0) {
					i2 = p.leng[-p.face[n].edge[i] - 1][1];
				} else {
					i2 = p.leng[p.face[n].edge[i] - 1][0];
				}
				double dl = xianshizhi(p.p[i2], p.p[i1]);
				if (dl > 0)
					js++;
			}
			if (js < bs && js > 0)
				aobf = true;
		}
		return (aobf);
	}
	/**
	 * Signed distance. For a plane it is a·p − d. For a sphere with centre (a,b,c) and radius |d|,
	 * the sign flips with d: centre at the origin, d = 2 and p = (3,0,0) gives 1, while d = −2
	 * gives −1.
	 */
	double distance(Surface s, Point3d p) {
		double dl;
		if (s.sx == 0) {
			dl = s.a * p.x + s.b * p.y + s.c * p.z - s.d;
		} else {
			dl = Math.sqrt((p.x - s.a) * (p.x - s.a) + (p.y - s.b) * (p.y - s.b) + (p.z - s.c) * (p.z - s.c));
			if (s.d > 0) {
				dl = dl - s.d;
			} else {
				dl = -dl - s.d;
			}
		}
		return (dl);
	}
	double distance(Point3d p1, Point3d p2) {
		return (Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y) + (p1.z - p2.z) * (p1.z - p2.z)));
	}
	Piece CopyPiece(Piece p) {
		Piece p1 = new Piece();
		p1.sx = p.sx;
		p1.ms = p.ms;
		p1.yc = p.yc;
		p1.ds = p.ds;
		p1.ls = p.ls;
		p1.p = new Point3d[p.ds];
		p1.leng = new int[p.ls][3];
		p1.face = new Face[p.ms];
		int i, j;
		for (i = 0; i < p1.ms; i++) {
			p1.face[i] = new Face();
			p1.face[i].bs = p.face[i].bs;
			p1.face[i].c = p.face[i].c;
			p1.face[i].mian = p.face[i].mian;
			p1.face[i].sx = p.face[i].sx;
			p1.face[i].ld = p.face[i].ld;
			p1.face[i].edge = new int[p.face[i].bs];
			for (j = 0; j < p.face[i].bs; j++)
				p1.face[i].edge[j] = p.face[i].edge[j];
		}
		for (i = 0; i < p.ds; i++) {
			p1.p[i] = new Point3d();
			p1.p[i].x = p.p[i].x;
			p1.p[i].y = p.p[i].y;
			p1.p[i].z = p.p[i].z;
		}
		for (i = 0; i < p.ls; i++) {
			p1.leng[i][0] = p.leng[i][0];
			p1.leng[i][1] = p.leng[i][1];
			p1.leng[i][2] = p.leng[i][2];
		}
		return (p1);
	}
	/**
	 * Reuses any point within 0.00001. Otherwise the point is written into the existing object at
	 * p.p[ds], so that slot must already be allocated.
	 */
	int addpoint(Piece p, Point3d p1) {
		int pos = p.ds, i;
		for (i = 0; i < p.ds; i++) {
			if (distance(p.p[i], p1) < 0.00001) {
				pos = i;
				break;
			}
		}
		if (pos == p.ds) {
			p.p[pos].x = p1.x;
			p.p[pos].y = p1.y;
			p.p[pos].z = p1.z;
			p.ds++;
		}
		return (pos);
	}
	/**
	 * Returns a signed 1-based edge index: positive if p1→p2 matches leng[i][0]→[1], negative if
	 * reversed. The two endpoint gaps must sum to under 0.00002.
	 */
	int addedge(Piece p, Point3d p1, Point3d p2) {
		int lid = p.ls, i, pos1, pos2, c = 0;
		for (i = 0; i < p.ls; i++) {
			double dl1 = distance(p.p[p.leng[i][0]], p1) + distance(p.p[p.leng[i][1]], p2);
			double dl2 = distance(p.p[p.leng[i][1]], p1) + distance(p.p[p.leng[i][0]], p2);
			if (dl1 < 0.00002) {
				lid = i;
				c = i + 1;
				break;
			} else if (dl2 < 0.00002) {
				lid = i;
				c = -i - 1;
				break;
			}
		}
		if (lid == p.ls) {
			c = lid + 1;
			pos1 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p1) < 0.00001) {
					pos1 = i;
					break;
				}
			}
			if (pos1 == p.ds) {
				p.p[pos1].x = p1.x;
				p.p[pos1].y = p1.y;
				p.p[pos1].z = p1.z;
				p.ds++;
			}
			pos2 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p2) < 0.00001) {
					pos2 = i;
					break;
				}
			}
			if (pos2 == p.ds) {
				p.p[pos2].x = p2.x;
				p.p[pos2].y = p2.y;
				p.p[pos2].z = p2.z;
				p.ds++;
			}
			p.leng[p.ls][0] = pos1;
			p.leng[p.ls][1] = pos2;
			p.leng[p.ls][2] = -1;
			p.ls++;
		}
		return (c);
	}
	/**
	 * Matches only curved edges (leng[i][2] ≥ 0), and the centre is not compared. New curved edges
	 * also store p3's point index.
	 */
	int addedge(Piece p, Point3d p1, Point3d p2, Point3d p3) {
		int lid = p.ls, i, pos1, pos2, pos3, c = 0;
		for (i = 0; i < p.ls; i++) {
			if (p.leng[i][2] > -1) {
				double dl1 = distance(p.p[p.leng[i][0]], p1) + distance(p.p[p.leng[i][1]], p2);
				double dl2 = distance(p.p[p.leng[i][1]], p1) + distance(p.p[p.leng[i][0]], p2);
				if (dl1 < 0.00002) {
					lid = i;
					c = i + 1;
					break;
				} else if (dl2 < 0.00002) {
					lid = i;
					c = -i - 1;
					break;
				}
			}
		}
		if (lid == p.ls) {
			pos1 = p.ds;
			c = lid + 1;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p1) < 0.00001) {
					pos1 = i;
					break;
				}
			}
			if (pos1 == p.ds) {
				p.p[pos1].x = p1.x;
				p.p[pos1].y = p1.y;
				p.p[pos1].z = p1.z;
				p.ds++;
			}
			pos2 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p2) < 0.00001) {
					pos2 = i;
					break;
				}
			}
			if (pos2 == p.ds) {
				p.p[pos2].x = p2.x;
				p.p[pos2].y = p2.y;
				p.p[pos2].z = p2.z;
				p.ds++;
			}
			pos3 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p3) < 0.00001) {
					pos3 = i;
					break;
				}
			}
			if (pos3 == p.ds) {
				p.p[pos3].x = p3.x;
				p.p[pos3].y = p3.y;
				p.p[pos3].z = p3.z;
				p.ds++;
			}
			p.leng[p.ls][0] = pos1;
			p.leng[p.ls][1] = pos2;
			p.leng[p.ls][2] = pos3;
			p.ls++;
		}
		return (c);
	}
	/**
	 * Faces with fewer than 3 points are dropped, and once ms exceeds 26 nothing is added. The
	 * face object at p.face[ms] must already exist.
	 */
	void addface(Piece p, FC fc) {
		int i, i1;
		if (fc.bs > 2) {
			if (p.ms > 26)
				return;
			p.face[p.ms].bs = fc.bs;
			p.face[p.ms].c = fc.c;
			p.face[p.ms].mian = fc.mian;
			p.face[p.ms].sx = fc.sx;
			p.face[p.ms].ld = fc.ld;
			p.face[p.ms].edge = new int[fc.bs];
			// A curved face stores its centre as ±(point index + 1); the sign comes from fc.sx, so
			// 0 stays free for planar faces.
			if (fc.sx != 0) {
				i = addpoint(p, fc.qzhongxin);
				i++;
				if (fc.sx < 0) {
					i = -i;
				}
				p.face[p.ms].sx = i;
			}
			for (i = 0; i < fc.bs; i++) {
				if (fc.msx[i] == 0) {
					// The last edge wraps to duandian[0], closing the polygon.
					i1 = addedge(p, fc.duandian[i], fc.duandian[(i + 1) % fc.bs]);
				} else {
					i1 = addedge(p, fc.duandian[i], fc.duandian[(i + 1) % fc.bs], fc.zhongxin[i]);
				}
				p.face[p.ms].edge[i] = i1;
			}
			p.ms++;
		}
	}
	/**
	 * duandian[i] is the start point of edge i after its sign is applied. When n ≥ ms the FC
	 * fields are left unset.
	 */
	FC getFC(Piece p, int n) {
		FC fc = new FC();
		int i, bs, i1, i2, i3;
		if (n < p.ms) {
			fc.bs = p.face[n].bs;
			fc.c = p.face[n].c;
			fc.mian = p.face[n].mian;
			fc.ld = p.face[n].ld;
			fc.qzhongxin = new Point3d();
			if (p.face[n].sx == 0) {
				fc.sx = 0;
			} else if (p.face[n].sx < 0) {
				fc.sx = -1;
				i1 = -p.face[n].sx - 1;
				fc.qzhongxin.x = p.p[i1].x;
				fc.qzhongxin.y = p.p[i1].y;
				fc.qzhongxin.z = p.p[i1].z;
			} else {
				fc.sx = 1;
				i1 = p.face[n].sx - 1;
				fc.qzhongxin.x = p.p[i1].x;
				fc.qzhongxin.y = p.p[i1].y;
				fc.qzhongxin.z = p.p[i1].z;
			}
			fc.duandian = new Point3d[p.face[n].bs];
			fc.zhongxin = new Point3d[p.face[n].bs];
			fc.msx = new int[p.face[n].bs];
			bs = p.face[n].bs;
			for (i = 0; i < bs; i++) {
				if (p.face[n].edge[i] > 0) {
					i1 = p.face[n].edge[i] - 1;
					i2 = 0;
				} else {
					i1 = -p.face[n].edge[i] - 1;
					i2 = 1;
				}
				i3 = p.leng[i1][i2];
				i1 = p.leng[i1][2];
				fc.duandian[i] = new Point3d();
				fc.duandian[i].x = p.p[i3].x;
				fc.duandian[i].y = p.p[i3].y;
				fc.duandian[i].z = p.p[i3].z;
				if (i1 >= 0) {
					fc.zhongxin[i] = new Point3d();
					fc.zhongxin[i].x = p.p[i1].x;
					fc.zhongxin[i].y = p.p[i1].y;
					fc.zhongxin[i].z = p.p[i1].z;
					fc.msx[i] = 1;
				} else {
					fc.msx[i] = 0;
				}
			}
		}
		return (fc);
	}
	/**
	 * Cuts face n by s and returns the part that LengPanDuan codes as kept. The cut point where it
	 * starts is also appended to f, so calls over several faces collect the section outline in f.
	 * Arrays get bs + 2 slots for the two cut points.
	 */
	FC getFC(Piece p, int n, Surface s, FC f) {
		FC fc = new FC();
		fc.bs = 0;
		fc.c = p.face[n].c;
		fc.mian = p.face[n].mian;
		fc.ld = p.face[n].ld;
		fc.qzhongxin = new Point3d();
		int i, bs, i1, id = -1, c, bc = -1;
		if (p.face[n].sx == 0) {
			fc.sx = 0;
		} else if (p.face[n].sx < 0) {
			fc.sx = -1;
			i1 = -p.face[n].sx - 1;
			fc.qzhongxin.x = p.p[i1].x;
			fc.qzhongxin.y = p.p[i1].y;
			fc.qzhongxin.z = p.p[i1].z;
		} else {
			fc.sx = 1;
			i1 = p.face[n].sx - 1;
			fc.qzhongxin.x = p.p[i1].x;
			fc.qzhongxin.y = p.p[i1].y;
			fc.qzhongxin.z = p.p[i1].z;
		}
		fc.duandian = new Point3d[p.face[n].bs + 2];
		fc.zhongxin = new Point3d[p.face[n].bs + 2];
		fc.msx = new int[p.face[n].bs + 2];
		bs = p.face[n].bs;
		c = 0;
		for (i = 0; i < bs; i++) {
			c = LengPanDuan(p, s, n, i);
			if (c == 5 || c == 3) {
				id = i;
				break;
			}
		}
		// The walk starts at the first edge coded 3 (its start point) or 5 (its crossing with s).
		// If neither occurs, fc comes back with bs 0.
		if (c == 3) {
			fc.duandian[fc.bs] = getqidian(p, n, id);
		} else if (c == 5) {
			bc = p.face[n].edge[id];
			if (bc < 0)
				bc = -bc;
			bc--;
			fc.duandian[fc.bs] = getjiaodian(p, s, bc);
		} else {
			return (fc);
		}
		bc = p.face[n].edge[id];
		if (bc < 0)
			bc = -bc;
		bc--;
		bc = p.leng[bc][2];
		if (bc < 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = new Point3d();
			fc.zhongxin[fc.bs].x = p.p[bc].x;
			fc.zhongxin[fc.bs].y = p.p[bc].y;
			fc.zhongxin[fc.bs].z = p.p[bc].z;
		}
		f.duandian[f.bs] = new Point3d();
		f.duandian[f.bs].x = fc.duandian[fc.bs].x;
		f.duandian[f.bs].y = fc.duandian[fc.bs].y;
		f.duandian[f.bs].z = fc.duandian[fc.bs].z;
		fc.bs++;
		// The cut edge is straight only when both the face and s are planar; otherwise it is an
		// arc centred at gethuyuanxin.
		if (p.face[n].sx == 0 && s.sx == 0) {
			f.msx[f.bs] = 0;
		} else {
			f.msx[f.bs] = 1;
			f.zhongxin[f.bs] = gethuyuanxin(s, getSurface(p, n));
		}
		// A cut point within 0.00001 of the previous one in f is not counted. Its msx and zhongxin
		// slot is then rewritten by the next call.
		if (f.bs > 0) {
			if (Math.abs(distance(f.duandian[f.bs - 1], f.duandian[f.bs])) > 0.00001) {
				f.bs++;
			}
		} else {
			f.bs++;
		}
		for (i = 0; i < bs; i++) {
			c = LengPanDuan(p, s, n, (i + id) % bs);
			if (c == 4) {
				fc.duandian[fc.bs] = getqidian(p, n, (i + id) % bs);
				bc = p.face[n].edge[(i + id) % bs];
				if (bc < 0)
					bc = -bc;
				bc--;
				bc = p.leng[bc][2];
				if (bc < 0) {
					fc.msx[fc.bs] = 0;
				} else {
					fc.msx[fc.bs] = 1;
					fc.zhongxin[fc.bs] = new Point3d();
					fc.zhongxin[fc.bs].x = p.p[bc].x;
					fc.zhongxin[fc.bs].y = p.p[bc].y;
					fc.zhongxin[fc.bs].z = p.p[bc].z;
				}
				fc.bs++;
			} else if (c == 1 || c == 7) {
				id = (i + id) % bs;
				break;
			}
			// c is reset after every edge that does not end the walk. A full loop without code 1
			// or 7 therefore returns the points gathered so far, without a closing cut.
			c = -1;
		}
		if (c == -1)
			return (fc);
		fc.duandian[fc.bs] = getqidian(p, n, id);
		bc = p.face[n].edge[id];
		if (bc < 0)
			bc = -bc;
		bc--;
		bc = p.leng[bc][2];
		if (bc < 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = new Point3d();
			fc.zhongxin[fc.bs].x = p.p[bc].x;
			fc.zhongxin[fc.bs].y = p.p[bc].y;
			fc.zhongxin[fc.bs].z = p.p[bc].z;
		}
		fc.bs++;
		if (c == 1) {
			fc.duandian[fc.bs] = getmedian(p, n, id);
		} else if (c == 7) {
			bc = p.face[n].edge[id];
			if (bc < 0)
				bc = -bc;
			bc--;
			fc.duandian[fc.bs] = getjiaodian(p, s, bc);
		}
		if (p.face[n].sx == 0 && s.sx == 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = gethuyuanxin(s, getSurface(p, n));
		}
		fc.bs++;
		return (fc);
	}
	/**
	 * A planar face takes its normal from the start and end of edge 0 and the end of edge 1. For
	 * example, (0,0,0)→(1,0,0)→(1,1,0) gives a = 0, b = 0, c = 1, d = 0.
	 */
	Surface getSurface(Piece p, int n) {
		Surface s = new Surface();
		int i1, i2, i3;
		i1 = p.face[n].sx;
		if (i1 == 0) {
			s.sx = 0;
			i1 = p.face[n].edge[0];
			if (i1 > 0) {
				i1--;
				i2 = p.leng[i1][1];
				i3 = p.leng[i1][0];
			} else {
				i1 = -i1;
				i1--;
				i2 = p.leng[i1][0];
				i3 = p.leng[i1][1];
			}
			i1 = p.face[n].edge[1];
			if (i1 > 0) {
				i1--;
				i1 = p.leng[i1][1];
			} else {
				i1 = -i1;
				i1--;
				i1 = p.leng[i1][0];
			}
			double x1, y1, z1, x2, y2, z2, x3, y3, z3, dl;
			x1 = p.p[i3].x;
			y1 = p.p[i3].y;
			z1 = p.p[i3].z;
			x2 = p.p[i2].x;
			y2 = p.p[i2].y;
			z2 = p.p[i2].z;
			x3 = p.p[i1].x;
			y3 = p.p[i1].y;
			z3 = p.p[i1].z;
			x1 -= x3;
			x2 -= x3;
			y1 -= y3;
			y2 -= y3;
			z1 -= z3;
			z2 -= z3;
			s.a = y1 * z2 - z1 * y2;
			s.b = x2 * z1 - x1 * z2;
			s.c = x1 * y2 - y1 * x2;
			s.d = s.a * x3 + s.b * y3 + s.c * z3;
			dl = Math.sqrt(s.a * s.a + s.b * s.b + s.c * s.c);
			// Collinear points give a zero normal. The fallback is then the plane x = 1.
			if (dl > 0) {
				s.a /= dl;
				s.b /= dl;
				s.c /= dl;
				s.d /= dl;
			} else {
				s.a = 1;
				s.b = 0;
				s.c = 0;
				s.d = 1;
			}
		} else {
			s.sx = 1;
			i1 = i1 < 0 ? -i1 : i1;
			i1--;
			s.a = p.p[i1].x;
			s.b = p.p[i1].y;
			s.c = p.p[i1].z;
			i2 = p.face[n].edge[0];
			if (i2 < 0)
				i2 = -i2;
			i2--;
			i2 = p.leng[i2][0];
			// The radius is measured to edge 0's first stored endpoint and is negated for faces
			// with a negative sx.
			s.d = distance(p.p[i1], p.p[i2]);
			if (p.face[n].sx < 0)
				s.d = -s.d;
		}
		return (s);
	}
	Point3d DianZhuanDong(Point3d p) {
		Point3d p1 = new Point3d();
		p1.x = p.x * sa11 + p.y * sa12 + p.z * sa13;
		p1.y = p.x * sa21 + p.y * sa22 + p.z * sa23;
		p1.z = p.x * sa31 + p.y * sa32 + p.z * sa33;
		return (p1);
	}
	void zhuandong(Piece p) {
		int i;
		for (i = 0; i < p.ds; i++) {
			dbh7(p.p[i], p.p[i]);
		}
	}
	void Yidong(Piece p, double x, double y, double z) {
		int i;
		for (i = 0; i < p.ds; i++) {
			p.p[i].x += x;
			p.p[i].y += y;
			p.p[i].z += z;
		}
	}
	/**
	 * Only (a,b,c), the normal or centre, is turned by the sa matrix; d is copied unchanged.
	 */
	Surface Sfzhuandong(Surface s) {
		Surface s1 = new Surface();
		Point3d p = new Point3d(), p1;
		s1.sx = s.sx;
		p.x = s.a;
		p.y = s.b;
		p.z = s.c;
		p1 = DianZhuanDong(p);
		s1.a = p1.x;
		s1.b = p1.y;
		s1.c = p1.z;
		s1.d = s.d;
		return (s1);
	}
	/**
	 * Returns 1 or −1 only when every point lies beyond 0.00001 on one side, and 0 otherwise. An
	 * empty piece gives −1, because fz is tested first.
	 */
	int KuaiPanDuan(Piece p, Surface s) {
		int dz, fz, c;
		dz = 0;
		fz = 0;
		double d1;
		for (c = 0; c < p.ds; c++) {
			d1 = distance(s, p.p[c]);
			if (Math.abs(d1) > 0.00001) {
				if (d1 > 0) {
					dz++;
				} else {
					fz++;
				}
			}
		}
		c = 0;
		if (fz == p.ds) {
			c = -1;
		} else if (dz == p.ds) {
			c = 1;
		}
		return (c);
	}
	/**
	 * Same test as KuaiPanDuan over the start points of face n's edges.
	 */
	int MianPanDuan(Piece p, Surface s, int n) {
		int dz, fz, c, i1, i2;
		dz = 0;
		fz = 0;
		double d1;
		for (c = 0; c < p.face[n].bs; c++) {
			i1 = p.face[n].edge[c];
			if (i1 < 0) {
				i2 = -i1 - 1;
				i1 = p.leng[i2][1];
			} else {
				i2 = i1 - 1;
				i1 = p.leng[i2][0];
			}
			d1 = distance(s, p.p[i1]);
			if (Math.abs(d1) > 0.00001) {
				if (d1 > 0) {
					dz++;
				} else {
					fz++;
				}
			}
		}
		c = 0;
		if (fz == p.face[n].bs) {
			c = -1;
		} else if (dz == p.face[n].bs) {
			c = 1;
		}
		return (c);
	}

}
