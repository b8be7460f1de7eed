import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The orientation is kept in the da matrix; the sa matrix holds one step of a turn, which MatrixM
 * multiplies into da.
 */
public final class BMDJBPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener
  {

  private double da11,da12,da13,da21,da22,da23,da31,da32,da33,
          sa11,sa12,sa13,sa21,sa22,sa23,sa31,sa32,sa33;private double factor_x,factor_y,xx0,yy0,xx1,yy1,zz0,zz1;

  private Point3d[] Mxz=new Point3d[24];
  private int[]CubeTurn=new int[12];
  private int[] CubeX=new int[67];
  private boolean painted;
  private int[] mianzhishi={0,1,2,3,4,5,6,7,8,9,10,11};
  private int m_speedC=8;
  private int moveFlag=0;
  private int FormulaNum=0;
  private int FormulaMoves=0;
  private int FkuohaoNum=0;
  private String[] Formula;
  private String[] Fshuoming;
  private int[][] FormulaBS;
  private int[][] FormulaKH;
  private int moveDir;

  void x_xuanzhuan(double souj) {
    double tda21,tda31,tda22,tda32,tda23,tda33;
    double s=Math.sin(souj*Math.PI/180.0),c=Math.cos(souj*Math.PI/180.0);

    // Both new rows read both old rows, so results go to temporaries first. Writing da21 in place
    // would corrupt the tda31 result.
    tda21=c*da21+s*da31;tda31=-s*da21+c*da31;
    tda22=c*da22+s*da32;tda32=-s*da22+c*da32;
    tda23=c*da23+s*da33;tda33=-s*da23+c*da33;

    da21=tda21;da22=tda22;da23=tda23;da31=tda31;da32=tda32;da33=tda33;
  }

  void y_xuanzhuan(double soug) {
    double tda11,tda31,tda12,tda32,tda13,tda33;
    double s=Math.sin(soug*Math.PI/180.0),c=Math.cos(soug*Math.PI/180.0);
    tda11=c*da11+s*da31;tda31=-s*da11+c*da31;
    tda12=c*da12+s*da32;tda32=-s*da12+c*da32;
    tda13=c*da13+s*da33;tda33=-s*da13+c*da33;
    da11=tda11;da12=tda12;da13=tda13;da31=tda31;da32=tda32;da33=tda33;
  }

  void z_xuanzhuan(double sou) {
    double tda11,tda21,tda12,tda22,tda13,tda23;
    double s=Math.sin(sou*Math.PI/180.0),c=Math.cos(sou*Math.PI/180.0);
    // Same rule as x_xuanzhuan, mixing rows 1 and 2 instead.
    tda11=da11*c+da21*s;tda21=-da11*s+da21*c;
    tda12=da12*c+da22*s;tda22=-da12*s+da22*c;
    tda13=da13*c+da23*s;tda23=-da13*s+da23*c;

    da11=tda11;da12=tda12;da13=tda13;da21=tda21;da22=tda22;da23=tda23;
  }

  void dbh3(Point3d b,Point3d c) {

    // b.x is written before c.y and c.z are read, so b must not be the same object as c. dbh7 has
    // no such limit.
    b.x=c.x*da11+c.y*da12+c.z*da13;
    b.y=c.x*da21+c.y*da22+c.z*da23;
    b.z=c.x*da31+c.y*da32+c.z*da33;
  }

  int dbh5x(Point3d c) {
    int ret;
    double t;
    // Perspective divide. For example, px=10, zz0=100 and pz=100 give t=5, so points further away
    // shrink. zz0+pz must not be 0.
    double px=c.x+xx1,pz=c.z+zz1;t=px*zz0/(zz0+pz);
    ret=(int)(xx0+factor_x*t);
    return ret;
  }
  int dbh5y(Point3d c)
  {
    int ret;
    double t;
    double py=c.y+yy1,pz=c.z+zz1;t=py*zz0/(zz0+pz);
    // Subtracted because AWT screen y grows downward.
    ret=(int)(yy0-factor_y*t);
    return ret;
  }
  double dbh5yy(Point3d c)
  {
    double t;
    double py=c.y+yy1,pz=c.z+zz1;t=py*zz0/(zz0+pz);
    return (yy0-factor_y*t);
  }
  double dbh5xx(Point3d c)
  {
    double t;
    double px=c.x+xx1,pz=c.z+zz1;t=px*zz0/(zz0+pz);
    return (xx0+factor_x*t);
  }
  void dbh7(Point3d b,Point3d c)
{
  double tmp1,tmp2,tmp3;
  tmp1=c.x*sa11+c.y*sa12+c.z*sa13;
  tmp2=c.x*sa21+c.y*sa22+c.z*sa23;
  tmp3=c.x*sa31+c.y*sa32+c.z*sa33;
  b.x=tmp1;
  b.y=tmp2;
  b.z=tmp3;

}

  void lunhuancz(int mtemp) {
    int ss;
    ss=CubeX[PiceLunHuan[mtemp][0]];
    int i;
    // Shifts the ten CubeX slots listed in PiceLunHuan[mtemp] back one place, with the first
    // wrapping to the last. lunhuanczf is the exact inverse.
    for(i=1;i<10;i++)
      CubeX[PiceLunHuan[mtemp][i-1]]=CubeX[PiceLunHuan[mtemp][i]];
    CubeX[PiceLunHuan[mtemp][9]]=ss;
    // Adding 9 mod 10 is the same as subtracting 1 but never goes negative, so 0 becomes 9.
    CubeTurn[mtemp]=(CubeTurn[mtemp]+9)%10;
  }

  void lunhuanczf(int mtemp) {
    int ss;
    ss=CubeX[PiceLunHuan[mtemp][9]];
    int i;
    for(i=9;i>0;i--)
      CubeX[PiceLunHuan[mtemp][i]]=CubeX[PiceLunHuan[mtemp][i-1]];
    CubeX[PiceLunHuan[mtemp][0]]=ss;
    // 9 becomes 0, which keeps CubeTurn in 0..9.
    CubeTurn[mtemp]=(CubeTurn[mtemp]+1)%10;
  }

  void MTurn(int momian,double jiao) {
    double tmp,tmp2,tmpleft,tmp2left;

    // tmp is the length of the axis projected onto the yz plane. It is 0 only when the axis lies
    // on x, which the else branch handles.
    tmp=Mxz[momian].y*Mxz[momian].y+Mxz[momian].z*Mxz[momian].z;
    tmp2=tmp+Mxz[momian].x*Mxz[momian].x;
    tmp=Math.sqrt(tmp);
    if (tmp!=0) {
      tmp2=Math.sqrt(tmp2);
      tmpleft=tmp/tmp2;
      tmp2left=-Mxz[momian].x*Mxz[momian].y/tmp/tmp2;
      double tmp3left=-Mxz[momian].x*Mxz[momian].z/tmp/tmp2,tmp4left,tmp5left,tmp6left;
      tmp4left=0.0;
      tmp5left=Mxz[momian].z/tmp;
      tmp6left=-Mxz[momian].y/tmp;
      double tmp7left,tmp8left,tmp9left;
      tmp7left=Mxz[momian].x/tmp2;
      tmp8left=Mxz[momian].y/tmp2;
      tmp9left=Mxz[momian].z/tmp2;
      double tmpright=tmpleft,tmp2right=tmp2left,tmp3right=tmp3left,tmp4right=tmp4left;
      double tmp5right=tmp5left,tmp6right=tmp6left,tmp7right=tmp7left,tmp8right=tmp8left;
      double tmp9right=tmp9left;
      sa11=Math.cos(jiao*Math.PI/180);
      sa12=Math.sin(jiao*Math.PI/180);
      sa21=-sa12;
      sa22=sa11;

      // The axis becomes the third row of a basis change. The rotation by jiao is applied in the
      // plane of rows 1 and 2, and the basis is then changed back into sa.
      tmpleft=sa11*tmpright+sa12*tmp4right;
      tmp2left=sa11*tmp2right+sa12*tmp5right;
      tmp3left=sa11*tmp3right+sa12*tmp6right;
      tmp4left=sa21*tmpright+sa22*tmp4right;
      tmp5left=sa21*tmp2right+sa22*tmp5right;
      tmp6left=sa21*tmp3right+sa22*tmp6right;
      tmp7right=tmp7left;tmp8right=tmp8left;tmp9right=tmp9left;

      sa11=tmpright*tmpleft+tmp4right*tmp4left+tmp7right*tmp7left;
      sa12=tmpright*tmp2left+tmp4right*tmp5left+tmp7right*tmp8left;
      sa13=tmpright*tmp3left+tmp4right*tmp6left+tmp7right*tmp9left;
      sa21=tmp2right*tmpleft+tmp5right*tmp4left+tmp8right*tmp7left;
      sa22=tmp2right*tmp2left+tmp5right*tmp5left+tmp8right*tmp8left;
      sa23=tmp2right*tmp3left+tmp5right*tmp6left+tmp8right*tmp9left;
      sa31=tmp3right*tmpleft+tmp6right*tmp4left+tmp9right*tmp7left;
      sa32=tmp3right*tmp2left+tmp6right*tmp5left+tmp9right*tmp8left;
      sa33=tmp3right*tmp3left+tmp6right*tmp6left+tmp9right*tmp9left;
    } else {
      sa11=1;sa12=0;sa13=0;sa21=0;sa22=Math.cos(jiao*Math.PI/180);
      sa31=0;sa32=0;sa33=Math.cos(jiao*Math.PI/180);
      // With the axis on x, its sign picks the turn direction.
      if (Mxz[momian].x>0) {
        sa23=Math.sin(jiao*Math.PI/180);sa32=-Math.sin(jiao*Math.PI/180);
      }
      else {
        sa23=-Math.sin(jiao*Math.PI/180);sa32=Math.sin(jiao*Math.PI/180);
      }
    }    
  }

  void MatrixM() {
    double tmp,tmp2,tmp3,tmp4,tmp5,tmp6,tmp7,tmp8,tmp9;

    // The old da is copied first because every new entry reads three old ones. The result is da =
    // da·sa.
    tmp=da11;tmp2=da21;tmp3=da31;tmp4=da12;tmp5=da22;tmp6=da32;
    tmp7=da13;tmp8=da23;tmp9=da33;
    da11=tmp*sa11+tmp4*sa21+tmp7*sa31;
    da12=tmp*sa12+tmp4*sa22+tmp7*sa32;
    da13=tmp*sa13+tmp4*sa23+tmp7*sa33;
    da21=tmp2*sa11+tmp5*sa21+tmp8*sa31;
    da22=tmp2*sa12+tmp5*sa22+tmp8*sa32;
    da23=tmp2*sa13+tmp5*sa23+tmp8*sa33;
    da31=tmp3*sa11+tmp6*sa21+tmp9*sa31;
    da32=tmp3*sa12+tmp6*sa22+tmp9*sa32;
    da33=tmp3*sa13+tmp6*sa23+tmp9*sa33;

  }


  void SpinX(double m) {

    x_xuanzhuan(m);
  }

  void SpinY(double m) {
    y_xuanzhuan(m);
  }

  void SpinZ(double m) {
    z_xuanzhuan(m);
  }


  void SpinM(int movetime,int mnum) {
    int m0,c0;
    Graphics g;
    g=getGraphics();

    // movetime 0..11 turns one way and 12..23 the other. Values of 24 or more do nothing.
    if (movetime<24) {
      double jiaoduM;
      if (movetime>11){m0=1;c0=movetime-12;}
      else{m0=0;c0=movetime;}
      // Slices 0 and 11 turn 72°, and the rest turn 180° about Mxz[c0] flattened to z=0. Mxz[15]
      // is reused as scratch for that axis.
      if (c0!=0&&c0!=11)
        jiaoduM=180;
      else
        jiaoduM=72;
      // The same step is applied m_speedC times. With m_speedC=8, 72° becomes eight steps of 9°.
      jiaoduM=jiaoduM/m_speedC;
      if (m0==1)
        jiaoduM=-jiaoduM;
      if(c0!=0&&c0!=11) {
        Mxz[15].x=Mxz[c0].x;
        Mxz[15].y=Mxz[c0].y;
        Mxz[15].z=0.0;

        MTurn(15,jiaoduM);

      }
      else
        MTurn(c0,jiaoduM);
      for (int m=1;m<=m_speedC;m++ ) {
        MatrixM();
        if (moveFlag==0) {
          if (painted) {
            painted=false;
            xianshimq(g);
            painted=true;
          }
          try {
            Thread.currentThread();Thread.sleep(20);
          }
          catch (InterruptedException e) {}
        }
      }
      if (m0==1)
        qlunhuancz(mnum);
      else
        qlunhuanczf(mnum);
    }
  }

  void qlunhuancz(int muu) {
    int ss;
    // Pair swaps undo themselves, so this branch matches qlunhuanczf. Only the five-cycles below
    // differ in direction.
    if (muu!=0&&muu!=11)
      for (int m=0;m<6;m++ ) {
        ss=mianzhishi[mianlh[muu][m*2]];
        mianzhishi[mianlh[muu][m*2]]=mianzhishi[mianlh[muu][m*2+1]];
        mianzhishi[mianlh[muu][m*2+1]]=ss;
      }
    else
      for(int m=0;m<2;m++ ) {
      ss=mianzhishi[mianlh[muu][m*5]];
      mianzhishi[mianlh[muu][m*5]]=mianzhishi[mianlh[muu][m*5+1]];
      mianzhishi[mianlh[muu][m*5+1]]=mianzhishi[mianlh[muu][m*5+2]];
      mianzhishi[mianlh[muu][m*5+2]]=mianzhishi[mianlh[muu][m*5+3]];
      mianzhishi[mianlh[muu][m*5+3]]=mianzhishi[mianlh[muu][m*5+4]];
      mianzhishi[mianlh[muu][m*5+4]]=ss;
    }
  }

  void qlunhuanczf(int muu) {
    int ss;
    if (muu!=0&&muu!=11)
      for (int m=0;m<6;m++ ) {
        ss=mianzhishi[mianlh[muu][m*2]];
        mianzhishi[mianlh[muu][m*2]]=mianzhishi[mianlh[muu][m*2+1]];
        mianzhishi[mianlh[muu][m*2+1]]=ss;
      }
    else
      for(int m=0;m<2;m++ ) {
      ss=mianzhishi[mianlh[muu][m*5]];
      mianzhishi[mianlh[muu][m*5]]=mianzhishi[mianlh[muu][m*5+4]];
      mianzhishi[mianlh[muu][m*5+4]]=mianzhishi[mianlh[muu][m*5+3]];
      mianzhishi[mianlh[muu][m*5+3]]=mianzhishi[mianlh[muu][m*5+2]];
      mianzhishi[mianlh[muu][m*5+2]]=mianzhishi[mianlh[muu][m*5+1]];
      mianzhishi[mianlh[muu][m*5+1]]=ss;
    }
  }


  void Turn(int shu) {

    int m0,c0;
    // Each frame is 36/m_speedC degrees, 4.5° at 8, for 36° in all. Ten such turns make 360°,
    // matching the ten-slot cycle and CubeTurn mod 10.
    double jiaozi=36.0/m_speedC;
    Graphics g;

    g=getGraphics();
    if (shu<24) {
      if (shu>11){m0=1;c0=shu-12;}
      else{m0=0;c0=shu;}
      if (m0==1)
        jiaozi=-jiaozi;
      for (int m=1;m<=m_speedC;m++ ) {
        xianshimqb(g,c0,jiaozi);
        if (moveFlag==0) {
          try {
            Thread.currentThread();Thread.sleep(20);
          }
          catch (InterruptedException e) {}
        }
      }
      // The cycle runs only after the animation, so drawing during the frames still sees the old
      // layout.
      if (m0==1)
        lunhuancz(c0);
      else
        lunhuanczf(c0);
      Chongzhuangkuai(c0);
    }
  }

  void doMove(String ss) 
{
    int m0,c0=0,i=0,sh=1,mv;
    // The first 12 letters are face turns mapped through mianzhishi. The last 12 are spins passed
    // to SpinM with c0.
    int k="UFLJBRWVZYXDufljbrwvzxyd".indexOf(ss.charAt(i));
    if(k>11){m0=1;c0=k-12;mv=mianzhishi[c0];}
    else{mv=mianzhishi[k];m0=0;}
    i++;
    if(i<ss.length()&&ss.charAt(i)=='\'') 
    {
      mv+=12;
      i++;
    }
    // moveDir==-1 plays the move in the opposite direction
    if(moveDir==-1) 
    {
      if(mv>11) mv-=12;
      else mv+=12;
    }
    // The repeat count can be only 2..5. For example, "F'2" gives mianzhishi[1]+12 played twice.
    if(i<ss.length()&&ss.charAt(i)>='2'&&ss.charAt(i)<='5')
      sh=ss.charAt(i)-'0';
    for(int m=0;m<sh;m++) 
    {
      if(m0==0) 
      {
        if(IsZhuandong(mv%12)) Turn(mv);
      }
      else SpinM(mv,c0);
    }
  }
  
  int zifugeshu(String st,int ka) 
{
    int samp=st.indexOf(ka);//samp为ka在st中的位置
    int ret=0;
    while(samp!=-1)//未索引到ka时samp为-1
     { ret++;
	 samp=st.indexOf(ka,samp+1);//在st从samp+1索引ka
     }
    return(ret);
  }

  boolean hefa(String st) {
    int dgcs=0;
    // Accepts a letter, then an optional ', then an optional 2..5, then ';'. "F'2;" passes and
    // "F6;" fails. st is expected to end in ';'.
    if("UFLJBRWVZYXDufljbrwvzxyd".indexOf(st.charAt(dgcs))<0)
      return(false);
    dgcs++;
    if(st.charAt(dgcs)=='\'')
      dgcs++;//:m="F'"
    if(st.charAt(dgcs)=='2'||st.charAt(dgcs)=='3'||st.charAt(dgcs)=='4'||st.charAt(dgcs)=='5')
      dgcs++;//:m="F'2"
    if(st.charAt(dgcs)==';')
      return(true);
    return(false);
  }

  
  void getFormula(String cn) {
    int dgcs=0,i=0,kh=0,pmh=0;
    int fhs=zifugeshu(cn,';');
    if(fhs!=0) Formula=new String[fhs+1];
    int fha=zifugeshu(cn,'&');
    // One row for the start, one per '&', and one for a trailing section that has no '&'.
    FormulaBS=new int[fha+2][2];
    Fshuoming=new String[fha+2];
    int fkh=zifugeshu(cn,'(');
    FormulaKH=new int[fkh+2][4];
    for(i=0;i<fkh+2;i++) 
    {
      // A value of -1 marks a bracket whose start or end has not been seen yet.
      FormulaKH[i][0]=-1;
      FormulaKH[i][1]=-1;
    }
    FormulaNum=0;FormulaMoves=0;FkuohaoNum=0;
    int zhuangtai=0;FormulaBS[0][0]=0;FormulaBS[0][1]=0;
    int field1=0;
    while(dgcs<cn.length()) 
    {
      int es=dgcs;
      if(zhuangtai==0){
	while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
	if(cn.charAt(dgcs)=='{') 
        {
	  dgcs++;
	  field1=cn.indexOf('}',dgcs);
	  if(field1!=-1){
	    Fshuoming[FormulaNum]=cn.substring(dgcs,field1);
	    dgcs=field1+1;
	  }    
	  else Fshuoming[FormulaNum]="";    
	}
	else Fshuoming[FormulaNum]="";
	zhuangtai=1;
      }//空的说明
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      while(cn.charAt(dgcs)=='(') 
      {
	FormulaKH[FkuohaoNum][0]=FormulaMoves;
	FormulaKH[FkuohaoNum][1]=-1;
	FkuohaoNum++;
	dgcs++;
      }//是左括号
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      if(cn.charAt(dgcs)==')') 
      {
	dgcs++;
	if(dgcs<cn.length()) 
        {
	  kh=0;
	  while(dgcs<cn.length()&&cn.charAt(dgcs)>='0'&&cn.charAt(dgcs)<='9') 
          {
	    kh=kh*10+(int)cn.charAt(dgcs)-(int)'0';
	    dgcs++;
	  }
	  // ')' closes the latest bracket still open. In "(R;U;)3", row 0 gets start 0, end 2 and
	  // count 3. The character after the count is also skipped.
	  for(i=FkuohaoNum-1;i>=0;i--)
	    if(FormulaKH[i][1]==-1) 
            {
	      FormulaKH[i][1]=FormulaMoves;
	      FormulaKH[i][2]=kh;
	      break;
	    }
	  dgcs++;
	}
	continue;
      }//是右括号
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      if(cn.charAt(dgcs)=='&') 
      {
         FormulaNum++;
	FormulaBS[FormulaNum][0]=FormulaMoves;FormulaBS[FormulaNum][1]=FkuohaoNum;
	zhuangtai=0;
        dgcs++;
	continue;
      }
      //&说明
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      pmh=cn.indexOf(';',dgcs);
      if(pmh!=-1) 
      {
	String st;
	st=cn.substring(dgcs,pmh+1);
	dgcs=pmh+1;
	if(hefa(st)) 
        {
	  Formula[FormulaMoves]=st;
	  FormulaMoves++;
	}
      }    
      else if(es!=dgcs) continue;
      else dgcs++;
    }	
    // Records the last section when the text does not end with '&'.
    if(FormulaMoves>FormulaBS[FormulaNum][0]) 
    {
      FormulaNum++;
      FormulaBS[FormulaNum][0]=FormulaMoves;FormulaBS[FormulaNum][1]=FkuohaoNum;
    }

  }
}
