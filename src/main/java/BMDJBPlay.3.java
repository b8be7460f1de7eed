import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Applet holding a 67-piece model. Cube[0..11] are placed from the 12 code letters. Cube[12..66]
 * are the 55 other pieces, built from bits of those letters.
 */
public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {

    /**
     * zz0 + zz1 is the viewer's distance along -z, used by xianshizhi.
     */
    private double zz0, zz1;
    /**
     * Elements start null, so Mxz[0], Mxz[12] and Mxz[14] must hold points before MakeCube writes
     * their fields. Mxz[1..11] and Mxz[13] are replaced by new points.
     */
    private Point3d Mxz[] = new Point3d[24];//虚拟点旋转中心步
    private Piece Cube[] = new Piece[67]; //当前状态(67块)

    private int CubeTurn[] = new int[12];
    /**
     * CubeX[slot] is the Cube[] index of the piece at that slot. MakeCube resets it to the
     * identity.
     */
    private int CubeX[] = new int[67];

    private Piece Gouzaokuai[] = new Piece[7];
    /**
     * Rows are indexed by code letter minus 'a', so letters run 'a'..'q'. This table serves
     * positions 0 and 11, bianmacanshuTx the others. Each row's ten digits are bits read by the
     * inner pieces.
     */
    private static final String bianmacanshu[] = {
        "0000000000",
        "1111111111",
        "0001100111",
        "1100011001",
        "0011001110",
        "1000110011",
        "0110011100",
        "0111011110",
        "0000100011",
        "1110011101",
        "0001000110",
        "1100111011",
        "0010001100",
        "1001110111",
        "0100011000",
        "0011101111",
        "1000010001"};
    private static final String bianmacanshuTx[] = {          //除0,11块外的块编码
        "0000110001",
        "1111001110",
        "0011010111",
        "1000001000",
        "0110111111",
        "0001000010",
        "1100101101",
        "0000000000",
        "1110101111",
        "0001010011",
        "1100001100",
        "0010110111",
        "1001001010",
        "0100111101",
        "0011000110",
        "1000101001",
        "0111011111"};
    /**
     * Row s: column 0 counts 60° turns about Mxz[14], column 1 counts 72° turns about Mxz[0], and
     * column 2 is not read here. Row 6 {2,4,0} gives 120° and then 288°.
     */
    private static final int zddata[][] =//每步所需的转动次数子 [0](转五角星值),[1](转面值)
    {{0, 0, 0}, {1, 0, 0}, {1, 1, 0},
    {1, 2, 0}, {1, 3, 0}, {1, 4, 0},
    {2, 4, 0}, {2, 0, 0}, {2, 1, 0},
    {2, 2, 0}, {2, 3, 0}, {3, 0, 0}};

    ////////////////////将当前显示的状态置正：
    //说明:按编码串构造各块(Cube[])并记录各块的位置(CubeX[])
    void MakeCube(String cube) {
        int j, s,
                i1, i, iad;

        int picode[] = new int[3];

        Mxz[14].x = 0.f;//确定各三角形边的中点
        Mxz[14].y = 1.f;
        Mxz[14].z = 0.f;

        int rr;
        int bianma[][] = new int[17][10];

        //初始化编码参数：
        for (i = 0; i < 12; i++) {
            iad = cube.charAt(i) - 'a';
            for (j = 0; j < 10; j++) {
                if (i == 0 || i == 11) {
                    bianma[i][j] = bianmacanshu[iad].charAt(j) - '0';
                } else {
                    bianma[i][j] = bianmacanshuTx[iad].charAt(j) - '0';
                }
            }
        }
        // Rows 12..16 stay zero, so inner pieces that point at them read bit 0.
        for (i = 12; i < 17; i++) {
            for (j = 0; j < 10; j++) {
                bianma[i][j] = 0;
            }
        }


        //正位置
        for (s = 0; s < 12; s++) {//以0,11块使用测试正面矢量
            iad = cube.charAt(s) - 'a';
            // 'a' and 'b' use template 0 and only turn 36°. The letter that turns is 'b' at
            // positions 0 and 11 and 'a' elsewhere.
            if (iad < 2) {
                Cube[s] = CopyPiece(Gouzaokuai[0]);
                if (s != 0 && s != 11) {
                    if (iad == 0) {
                        MTurn(0, 180 / 5.0f);
                        zhuandong(Cube[s]);            //Mxz[0]
                    }
                } else {
                    if (iad == 1) {
                        MTurn(0, 180 / 5.0f);
                        zhuandong(Cube[s]);            //Mxz[0]
                    }
                }
                CubeTurn[s] = iad;//cube中位置码

                Cube[s].face[6].c = s + 1;//方位
                Cube[s].face[6].mian = s + 1;//色块

                Cube[s].sx = 0;
            } else if (iad < 7) {
                Cube[s] = CopyPiece(Gouzaokuai[1]);
                MTurn(0, -180 / 5.0f * (iad - 2));
                zhuandong(Cube[s]);
                Cube[s].face[0].c = s + 1;
                Cube[s].face[0].mian = s + 1;
                Cube[s].sx = 1;
                CubeTurn[s] = (10 - (iad - 2)) % 10;

                if (s == 0) {
                    MTurn(0, 180 / 5.0f);
                    zhuandong(Cube[s]);
                } else if (s != 11) {
                    MTurn(0, -180 / 5.0f);
                    zhuandong(Cube[s]);
                }

                if (s == 0 || s == 11) {
                    CubeTurn[s] = (CubeTurn[s] + 2) % 10;

                }
            } else {
                // 'h'..'q' cover all ten steps. For 'q' (iad 16) CubeTurn is (10-9)%10 = 1, and
                // positions 0 and 11 add 1 more.
                Cube[s] = CopyPiece(Gouzaokuai[2]);
                MTurn(0, -180 / 5.0f * (iad - 7));
                zhuandong(Cube[s]);
                Cube[s].face[0].c = s + 1;
                Cube[s].face[0].mian = s + 1;
                Cube[s].sx = 2;
                CubeTurn[s] = (10 - (iad - 7)) % 10;
                if (s == 0) {
                    MTurn(0, 180 * 6 / 5.0f);
                    zhuandong(Cube[s]);
                }
                if (s == 0 || s == 11) {
                    CubeTurn[s] = (CubeTurn[s] + 1) % 10;

                }

            }

            // The flip, then the tilt, then the turn must run in this order, because the rotations
            // do not commute.
            if (s > 5) {
                MTurn(0, 180);
                zhuandong(Cube[s]);
            }

            if (zddata[s][0] > 0) {
                MTurn(14, zddata[s][0] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[s]);
            }

            if (zddata[s][1] > 0) {
                MTurn(0, zddata[s][1] * 360 / 5);            //Mxz[0]
                zhuandong(Cube[s]);
            }
        }

        // Mxz[12] and Mxz[13] must be set before the loop. The 120° turns run about Mxz[12], the
        // 180° turn about Mxz[13].
        Mxz[12].x = Gouzaokuai[6].p[1].x;
        Mxz[12].y = Gouzaokuai[6].p[1].y;
        Mxz[12].z = Gouzaokuai[6].p[1].z;         //虚拟虚拟角点旋转

        Mxz[13] = zhongdian(Gouzaokuai[5].p[7], Gouzaokuai[5].p[13], 0.5f);    //虚拟角中点    


        for (int w = 0; w < 55; w++) {
            int ii = 0;
            iad = 0;
            // picemian[w] holds a count, then that many (position, bit) pairs. Bits are read most
            // significant first, so bits 0,1,0 give iad 2.
            rr = picemian[w][0];    //该内点块的中点个数                   
            for (j = 0; j < rr; j++) {

                i1 = picemian[w][j + j + 1];

                i = picemian[w][j + j + 2];
                iad = iad * 2 + bianma[i1][i];

                // picode holds 1-based positions, which become the face colours.
                picode[ii++] = i1 + 1;
            }  //计算iad

            // Only codes 0, 1, 2 and 4 build a piece. Codes 3, 5, 6 and 7 leave Cube[w+12] as it
            // was.
            if (rr == 3) {//控制点法区分内点
                switch (iad) {
                    case 0:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[3]);
                        Cube[w + 12].face[4].c = picode[0];
                        Cube[w + 12].face[4].mian = picode[0];
                        Cube[w + 12].face[5].c = picode[1];
                        Cube[w + 12].face[5].mian = picode[1];
                        Cube[w + 12].face[6].c = picode[2];
                        Cube[w + 12].face[6].mian = picode[2];
                        break;
                    case 1:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        MTurn(12, 120.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[0].c = picode[0];
                        Cube[w + 12].face[0].mian = picode[0];
                        Cube[w + 12].face[6].c = picode[2];
                        Cube[w + 12].face[6].mian = picode[2];
                        Cube[w + 12].face[7].c = picode[1];
                        Cube[w + 12].face[7].mian = picode[1];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 2:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        MTurn(12, -120.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[0].c = picode[2];
                        Cube[w + 12].face[0].mian = picode[2];
                        Cube[w + 12].face[6].c = picode[1];
                        Cube[w + 12].face[6].mian = picode[1];
                        Cube[w + 12].face[7].c = picode[0];
                        Cube[w + 12].face[7].mian = picode[0];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 4:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        Cube[w + 12].face[0].c = picode[1];
                        Cube[w + 12].face[0].mian = picode[1];
                        Cube[w + 12].face[6].c = picode[0];
                        Cube[w + 12].face[6].mian = picode[0];
                        Cube[w + 12].face[7].c = picode[2];
                        Cube[w + 12].face[7].mian = picode[2];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        break;
                }
            }
            // Code 3 builds nothing here.
            if (rr == 2) {
                switch (iad) {
                    case 0:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[4]);
                        Cube[w + 12].face[5].c = picode[0];
                        Cube[w + 12].face[5].mian = picode[0];
                        Cube[w + 12].face[6].c = picode[1];
                        Cube[w + 12].face[6].mian = picode[1];
                        break;
                    case 1:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[5]);
                        MTurn(13, 180.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[4].c = picode[1];
                        Cube[w + 12].face[4].mian = picode[1];
                        Cube[w + 12].face[5].c = picode[0];
                        Cube[w + 12].face[5].mian = picode[0];
                        MTurn(0, -180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 2:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[5]);
                        Cube[w + 12].face[4].c = picode[0];
                        Cube[w + 12].face[4].mian = picode[0];
                        Cube[w + 12].face[5].c = picode[1];
                        Cube[w + 12].face[5].mian = picode[1];
                        MTurn(0, -180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                }
            }
            // The columns give 36° turns about Mxz[0], then 60° about Mxz[14], then 72° about
            // Mxz[0]. The integer products stay exact.
            if (zddata1[w][0] > 0) {
                MTurn(0, zddata1[w][0] * 36);

                zhuandong(Cube[w + 12]);
            }
            if (zddata1[w][1] > 0) {
                MTurn(14, zddata1[w][1] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[w + 12]);
            }
            if (zddata1[w][2] > 0) {
                MTurn(0, zddata1[w][2] * 360 / 5);            //Mxz[0]
                zhuandong(Cube[w + 12]);
            }

            // An extra ±1° about Mxz[0] is applied when column 0 is 1, 2, 6 or 7. This skips w 0
            // at tilt 1 and w 11 at tilt 2.
            if (zddata1[w][1] == 1) {
                if (w != 0 && (zddata1[w][0] == 1 || zddata1[w][0] == 2)) {
                    MTurn(0, 1.0);
                    zhuandong(Cube[w + 12]);
                } else if (w != 0 && (zddata1[w][0] == 6 || zddata1[w][0] == 7)) {
                    MTurn(0, -1.0);
                    zhuandong(Cube[w + 12]);
                }
            } else if (zddata1[w][1] == 2) {
                if (w != 11 && (zddata1[w][0] == 1 || zddata1[w][0] == 2)) {
                    MTurn(0, 1.0);
                    zhuandong(Cube[w + 12]);
                } else if (w != 11 && (zddata1[w][0] == 6 || zddata1[w][0] == 7)) {
                    MTurn(0, -1.0);
                    zhuandong(Cube[w + 12]);
                }
            }//end if zddata1
        }//for(int w	

        //记录:位置信息	
        for (int sw = 0; sw < 67; sw++) {
            CubeX[sw] = sw;
        }
        //构造各点虚拟点为准备	


        for (int dd = 1; dd < 12; dd++) {
            if (zddata[dd][0] > 0) {
                MTurn(14, zddata[dd][0] * 360 / 6.f);            //Mxz[14]
                Mxz[dd] = DianZhuanDong(Mxz[0]);
            }
            if (zddata[dd][1] > 0) {
                MTurn(0, zddata[dd][1] * 360 / 5);            //Mxz[0]
                Mxz[dd] = DianZhuanDong(Mxz[dd]);
            }
        }


        //放回初始位置		
        MTurn(0, -180 / 5.f);
        zhuandong(Gouzaokuai[5]);
        MTurn(0, 180 / 5.f);
        zhuandong(Gouzaokuai[6]);
    }

////////////////////通过还原内部代码正块:
    //说明:为copy(最终结果CubeX[iad])到(Cube[])块中正转摆向(力作位置没有改变)
    void Chongzhuangkuai(int s1) { //0->11相同的移动

        int i, iad, q;

        for (i = 0; i < 10; i++) {
            iad = CubeX[PiceLunHuan[s1][i]];

            q = Cube[iad].sx;

            Piece C = CopyPiece(Cube[iad]);


            for (int ii = 0; ii < Cube[iad].ds; ii++) {//不变化点
                Cube[iad].p[ii].x = Gouzaokuai[q].p[ii].x;
                Cube[iad].p[ii].y = Gouzaokuai[q].p[ii].y;
                Cube[iad].p[ii].z = Gouzaokuai[q].p[ii].z;
            }



            if (s1 != 0 && s1 != 11) {

                // Slot i turns (i+1)×36°, so slot 9 turns 0°. Position 0 is offset by 6 slots and
                // position 11 by none.
                MTurn(0, (i + 1) % 10 * 180 / 5.f);//构造匹配度
                zhuandong(Cube[iad]);

            } else {                    //匹配点

                if (s1 == 0) {
                    MTurn(0, (i + 6) % 10 * 180 / 5.f);
                    zhuandong(Cube[iad]);

                } else {
                    MTurn(0, (i + 0) % 10 * 180 / 5.f);
                    zhuandong(Cube[iad]);
                }

            }


            if (s1 > 5) {
                MTurn(0, 180);
                zhuandong(Cube[iad]);
            }

            if (zddata[s1][0] > 0) {
                MTurn(14, zddata[s1][0] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[iad]);
            }

            if (zddata[s1][1] > 0) {
                MTurn(0, zddata[s1][1] * 360 / 5);
                zhuandong(Cube[iad]);
            }

            if (zddata[s1][0] == 1) {
                if (i == 0 || i == 1) {
                    MTurn(0, 1);
                    zhuandong(Cube[iad]);
                } else if (i == 5 || i == 6) {
                    MTurn(0, -1);
                    zhuandong(Cube[iad]);
                }
            } else if (zddata1[s1][0] == 2) {
                if (i == 0 || i == 1) {
                    MTurn(0, 1);
                    zhuandong(Cube[iad]);
                } else if (i == 5 || i == 6) {
                    MTurn(0, -1);
                    zhuandong(Cube[iad]);
                }
            }





            // Three-fold pieces turn 120° until point 9 lies within 0.04 of C. After at most three
            // turns the piece is left as it is.
            if (C.sx == 3) {
                Mxz[12].x = Cube[iad].p[19].x;
                Mxz[12].y = Cube[iad].p[19].y;
                Mxz[12].z = Cube[iad].p[19].z;

                MTurn(12, 120.f);         //虚拟旋转角

                for (int www = 0; www < 3; www++) {
                    if (distance(C.p[9], Cube[iad].p[9]) < 0.04) {
                        break;
                    }
                    zhuandong(Cube[iad]);
                }
            } else if (C.sx == 5) {
                Mxz[12] = zhongdian(Cube[iad].p[2], Cube[iad].p[3], 0.5f);
                // This gives the centroid (p2+p3+p9)/3.
                Mxz[12] = zhongdian(Mxz[12], Cube[iad].p[9], 0.33333333333);

                MTurn(12, 120.f);         //虚拟旋转角

                for (int www = 0; www < 3; www++) {
                    if (distance(C.p[9], Cube[iad].p[9]) < 0.045) {
                        break;
                    }
                    zhuandong(Cube[iad]);
                }

            } else if (C.sx == 4) {
                Mxz[12] = zhongdian(Cube[iad].p[7], Cube[iad].p[17], 0.5f);

                MTurn(12, 180.f);


                if (distance(C.p[2], Cube[iad].p[2]) > 0.04) {
                    zhuandong(Cube[iad]);
                }
            } else if (C.sx == 6) {
                Mxz[12] = zhongdian(Cube[iad].p[0], Cube[iad].p[12], 0.5f);

                MTurn(12, 180.f);


                if (distance(C.p[2], Cube[iad].p[2]) > 0.04) {
                    zhuandong(Cube[iad]);
                }
            }
        }

    }


    /////////////////中点的坐标:
    Point3d zhongdian(Point3d n, Point3d m, double a) {
        Point3d M = new Point3d();

        M.x = n.x + (m.x - n.x) * a;
        M.y = n.y + (m.y - n.y) * a;
        M.z = n.z + (m.z - n.z) * a;

        return M;
    }

////////////////////移动点到控制点:
    //由距离2/3位置的中点移到2/3位置(zhongdian)移到控制点(kongzhidian)
    Point3d kongzhidian(Point3d M, Point3d p1, Point3d p2) {
        double length, length1, f;

        Point3d A = zhongdian(p1, p2, 0.5f);


        length = (p1.x - M.x) * (p1.x - M.x) + (p1.y - M.y) * (p1.y - M.y) + (p1.z - M.z) * (p1.z - M.z);
        length1 = (A.x - M.x) * (A.x - M.x) + (A.y - M.y) * (A.y - M.y) + (A.z - M.z) * (A.z - M.z);


        if (length > 1e-10 && length1 > 1e-10 && length1 < length) {

            // Scaling by r²/r1² puts B at distance r²/r1 from M, which is where the tangents at p1
            // and p2 meet.
            Point3d B = zhongdian(M, A, length / length1);


            double r = Math.sqrt(length);
            double r1 = Math.sqrt(length1);
            // w is half the arc angle, and f places A on the tangent at p1. For a 120° arc, w =
            // 60° and f = tan40°/tan60° ≈ 0.48.
            double w = Math.acos(r1 / r);

            f = Math.tan(w * 2 / 3) / Math.tan(w);
            A = zhongdian(p1, B, f);

        }

        return A;
    }

    ////////////////////弧中点:
    //以M为圆心,将p1,p2的中点移到弧上
    Point3d huzhongdian(Point3d M, Point3d p1, Point3d p2) {

        Point3d A = zhongdian(p1, p2, 0.5f);
        double length = (p1.x - M.x) * (p1.x - M.x) + (p1.y - M.y) * (p1.y - M.y) + (p1.z - M.z) * (p1.z - M.z);
        if (length > 1e-9) {
            double length1 = (A.x - M.x) * (A.x - M.x) + (A.y - M.y) * (A.y - M.y) + (A.z - M.z) * (A.z - M.z);
            A = zhongdian(M, A, Math.sqrt(length) / Math.sqrt(length1));
        }

        return A;
    }

    //O外切点为二分法求得M与MA三分点:
    Point3d hulingjiedian(Point3d M, Point3d p1, Point3d p2, Point3d p3) {
        Point3d m = new Point3d();
        Point3d m1 = new Point3d();
        Point3d A = new Point3d();

        double ang;

        if (xianshizhi(p2, M) < 0 && xianshizhi(p3, M) > 0) {
            m.x = p2.x;
            m.y = p2.y;
            m.z = p2.z;
            m1.x = p3.x;
            m1.y = p3.y;
            m1.z = p3.z;
        } else if (xianshizhi(p2, M) > 0 && xianshizhi(p3, M) < 0) {
            m.x = p3.x;
            m.y = p3.y;
            m.z = p3.z;
            m1.x = p2.x;
            m1.y = p2.y;
            m1.z = p2.z;
        } else {
            return huzhongdian(p1, p2, p3);            //计算出的不是劣弧
        }

        ang = 1.f;
        // m keeps the negative end and m1 the positive. There are at most 30 halvings, stopping
        // early once |d| < 5e-6.
        for (int i = 0; i < 30; i++) {        //MA外点二分法
            A = huzhongdian(p1, m, m1);
            double d = xianshizhi(A, M);
            if (d < 0.f) {
                m = A;
            } else if (d > 0.f) {
                m1 = A;
            }
            if (Math.abs(d) < 5e-6) {
                break;
            }
        }
        return A;
    }

    //变换后R处(R1与视点RO之间)夹角的余弦值
    double xianshizhi(Point3d p, Point3d p1) {

        Point3d R = new Point3d();
        Point3d R1 = new Point3d();
        Point3d RO = new Point3d();

        double l, l1, l2, f;

        dbh3(R, p);
        dbh3(R1, p1);

        //矢量坐标系中的点
        RO.x = 0;
        RO.y = 0;
        RO.z = -(zz0 + zz1);


        l = distance(R, R1);
        l1 = distance(R, RO);
        l2 = distance(R1, RO);

        f = (l * l + l1 * l1 - l2 * l2) / (2 * l * l1);
        return f;
    }
}
