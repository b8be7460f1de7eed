import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

/**
 * Applet that runs as its own Runnable and handles its own mouse, key and item events.
 */
public final class BMDJBPlay extends Applet implements Runnable,
MouseListener, MouseMotionListener, KeyListener, ItemListener {

    /**
     * Scratch slots holding the dbh3 form of each path point, indexed like yd below. Every call
     * shares them, so paths must be built one at a time. With 30 slots, a fully drawn face may
     * have at most 9 edges (highest index 3*bs) and a partly drawn one at most 8 (highest index
     * 3*bs+3).
     */
    private Point3d[] dd = new Point3d[30];

    //计算面填色路径
    Path2D gettiansepath(Piece p, int i_fa) {
        // Builds the fill outline of face i_fa of p from cubic segments and straight lines. The
        // path comes back empty when mian is negative, when an sx == 0 face fails the orientation
        // test, or when no start vertex passes the sx test. Edge numbers in face.edge are 1-based
        // and signed: a positive one runs from leng[0] to leng[1], a negative one runs the other
        // way. leng[2] is the control point index, negative for a straight edge.
        Point3d A = new Point3d();
        Point3d B = new Point3d();
        Point3d C = new Point3d();
        Point3d D = new Point3d();
        int i, j, k;
        int u, kua;
        int emm;
        int ding, qi;
        int kk;
        Path2D efc;
        Point3d yd[];
        efc = new Path2D.Double();

        if (p.face[i_fa].mian < 0) {
            return efc;
        }
        // sx == 0: the whole face, drawn only for one winding on screen.
        if (p.face[i_fa].sx == 0) {
            // A and B are the start and end of the first edge, C is the end of the second, so the
            // three follow the face's walking order.
            emm = p.face[i_fa].edge[0];
            if (emm < 0) {
                emm = -emm;
                emm--;
                j = p.leng[emm][1];
                k = p.leng[emm][0];
            } else {
                emm--;
                j = p.leng[emm][0];
                k = p.leng[emm][1];
            }
            emm = p.face[i_fa].edge[1];
            if (emm < 0) {
                emm = -emm;
                emm--;
                u = p.leng[emm][0];
            } else {
                emm--;
                u = p.leng[emm][1];
            }

            dbh3(A, p.p[j]);
            dbh3(B, p.p[k]);
            dbh3(C, p.p[u]);

            //三点有向面积判断朝向
            double x1, y1, x2, y2, x3, y3, ss;
            x1 = dbh5xx(A);
            y1 = dbh5yy(A);
            x2 = dbh5xx(B);
            y2 = dbh5yy(B);
            x3 = dbh5xx(C);
            y3 = dbh5yy(C);
            // ss is twice the signed area of A, B, C on screen. For example A(0,0), B(1,0), C(0,1)
            // gives ss = 1, so that order is skipped and only ss < 0 is filled. A zero-area triple
            // is skipped too.
            ss = x1 * y2 + y1 * x3 + x2 * y3 - y2 * x3 - x1 * y3 - y1 * x2;
            if (ss < 0) {
            } else {
                return efc;
            }
            
            // Slot 3j holds the j-th vertex and 3j+1, 3j+2 the two control points of edge j, so
            // 3*bs+1 slots in all.
            yd = new Point3d[p.face[i_fa].bs * 3 + 1];
            for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                yd[i] = new Point3d();
            }
            emm = p.face[i_fa].edge[0];
            if (emm < 0) {
                emm = -emm;
                emm--;
                k = p.leng[emm][1];
            } else {
                emm--;
                k = p.leng[emm][0];
            }
            yd[0].x = p.p[k].x;
            yd[0].y = p.p[k].y;
            yd[0].z = p.p[k].z;
            dbh3(dd[0], yd[0]);
            efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

            for (j = 0; j < p.face[i_fa].bs; j++) {
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    u = p.leng[emm][2];
                    k = p.leng[emm][0];
                } else {
                    emm--;
                    u = p.leng[emm][2];
                    k = p.leng[emm][1];
                }
                // The end point must be written and passed to dbh3 before the control points:
                // kongzhidian reads yd[3j+3] and curveTo reads dd[3j+3].
                yd[(j + 1) * 3].x = p.p[k].x;
                yd[(j + 1) * 3].y = p.p[k].y;
                yd[(j + 1) * 3].z = p.p[k].z;
                dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                if (u >= 0) {
                    // The same call with the two ends swapped gives the second control point.
                    yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                    yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                    dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                    dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                    efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                            dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                } else {
                    // Straight edge: slots 3j+1 and 3j+2 stay unused.
                    efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                }
            }
            return efc;
        }
        // sx > 0: point sx-1 (ding) is the reference each edge's start vertex is tested against
        // with xianshizhi. A vertex counts when the result is negative.
        if (p.face[i_fa].sx > 0) {
            kua = 0;
            ding = p.face[i_fa].sx - 1;
            //判断顶点位置
            for (i = 0; i < p.face[i_fa].bs; i++) {
                emm = p.face[i_fa].edge[i];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                if (xianshizhi(p.p[k], p.p[ding]) < 0) {
                    kua++;
                }
            }

            // Every start vertex counts: the whole face is drawn as in the sx == 0 case, but
            // without the orientation test.
            if (kua == p.face[i_fa].bs) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 1];
                for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                    yd[i] = new Point3d();
                }
                emm = p.face[i_fa].edge[0];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                yd[0].x = p.p[k].x;
                yd[0].y = p.p[k].y;
                yd[0].z = p.p[k].z;
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[j];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][0];
                    } else {
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][1];
                    }
                    yd[(j + 1) * 3].x = p.p[k].x;
                    yd[(j + 1) * 3].y = p.p[k].y;
                    yd[(j + 1) * 3].z = p.p[k].z;
                    dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                    if (u >= 0) {
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    }
                }
                return efc;
            }
            // Some but not all vertices count: the outline is cut where it passes to uncounted
            // vertices. When none count, control falls through to the empty result.
            if (kua > 0) {
                // Six slots more than the full case, for the entry crossing, the exit crossing and
                // the closing segment.
                yd = new Point3d[p.face[i_fa].bs * 3 + 7];
                for (i = 0; i < p.face[i_fa].bs * 3 + 7; i++) {
                    yd[i] = new Point3d();
                }
                //找出由不可见转为可见的起始边
                qi = -1;
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[i];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) >= 0) {
                        qi = i;
                        break;
                    }
                }
                // Walk on from there to the next counted start vertex. qi ends as that edge's
                // index, so edge qi-1 leads from an uncounted vertex into a counted one.
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[(i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) < 0) {
                        qi = (i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs);
                        break;
                    }
                }
                kk = 0;
                //取在此顶 左无顶 右无顶 三端
                j = qi + p.face[i_fa].bs - 1;
                j = j % p.face[i_fa].bs;
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][0];
                    u = p.leng[emm][2];
                    // kua is reused as the entry edge's start vertex index. The count is no longer
                    // needed.
                    kua = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][1];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][0];
                }
                // Crossing point on the entry edge, built from ding, the edge's control point and
                // both its ends. The path starts here rather than at a vertex.
                yd[0] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                // Edges are visited from the entry edge onward. leng[2] is read here without a u
                // >= 0 test, so every edge reached needs a control point.
                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[(qi + j + p.face[i_fa].bs - 1) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        k = p.leng[emm][0];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][1];
                    } else {
                        emm--;
                        k = p.leng[emm][1];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][0];
                    }

                    // The end vertex still counts, so the curve runs along the whole edge to it.
                    if (xianshizhi(p.p[k], p.p[ding]) < 0) {
                        yd[(j + 1) * 3].x = p.p[k].x;
                        yd[(j + 1) * 3].y = p.p[k].y;
                        yd[(j + 1) * 3].z = p.p[k].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        // The end vertex does not count, so this is the exit edge and the curve
                        // stops at its crossing point.
                        yd[(j + 1) * 3] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        // Close with one more segment back to yd[0], with ding as its control
                        // point, then stop. The uncounted edges are never visited.
                        j++;
                        yd[(j + 1) * 3].x = yd[0].x;
                        yd[(j + 1) * 3].y = yd[0].y;
                        yd[(j + 1) * 3].z = yd[0].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[ding], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[ding], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));

                        break;
                    }
                }
                return efc;
            }
//反面
        } else {
            // sx < 0 (reverse side): the same steps with ding = -sx-1 and the test flipped, so a
            // vertex counts when xianshizhi is >= 0.
            kua = 0;
            //判断顶点位置
            ding = -p.face[i_fa].sx - 1;
            for (i = 0; i < p.face[i_fa].bs; i++) {
                emm = p.face[i_fa].edge[i];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                if (xianshizhi(p.p[k], p.p[ding]) >= 0) {
                    kua++;
                }
            }

            // Every start vertex counts: the whole face, again without the orientation test.
            if (kua == p.face[i_fa].bs) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 1];
                for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                    yd[i] = new Point3d();
                }
                emm = p.face[i_fa].edge[0];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                yd[0].x = p.p[k].x;
                yd[0].y = p.p[k].y;
                yd[0].z = p.p[k].z;
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[j];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][0];
                    } else {
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][1];
                    }
                    yd[(j + 1) * 3].x = p.p[k].x;
                    yd[(j + 1) * 3].y = p.p[k].y;
                    yd[(j + 1) * 3].z = p.p[k].z;
                    dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                    if (u >= 0) {
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    }
                }
                return efc;
            }
            if (kua > 0) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 7];
                for (i = 0; i < p.face[i_fa].bs * 3 + 7; i++) {
                    yd[i] = new Point3d();
                }
                //找出由不可见转为可见的起始边
                qi = -1;
                // With the flipped test, this loop seeks a start with xianshizhi < 0, and the next
                // seeks a start with >= 0.
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[i];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) < 0) {
                        qi = i;
                        break;
                    }
                }
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[(i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) >= 0) {
                        qi = (i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs);
                        break;
                    }
                }
                kk = 0;
                //取在此顶 左无顶 右无顶 三端
                j = qi + p.face[i_fa].bs - 1;
                j = j % p.face[i_fa].bs;
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][0];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][1];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][0];
                }
                yd[0] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[(qi + j + p.face[i_fa].bs - 1) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        k = p.leng[emm][0];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][1];
                    } else {
                        emm--;
                        k = p.leng[emm][1];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][0];
                    }

                    // The counting test is flipped as above; the rest matches the sx > 0 branch.
                    if (xianshizhi(p.p[k], p.p[ding]) >= 0) {
                        yd[(j + 1) * 3].x = p.p[k].x;
                        yd[(j + 1) * 3].y = p.p[k].y;
                        yd[(j + 1) * 3].z = p.p[k].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        yd[(j + 1) * 3] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        j++;
                        yd[(j + 1) * 3].x = yd[0].x;
                        yd[(j + 1) * 3].y = yd[0].y;
                        yd[(j + 1) * 3].z = yd[0].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[ding], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[ding], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        break;
                    }
                }
                return efc;
            }
        }
        // Reached only when sx != 0 and no start vertex counts.
        return efc;
    }

}
