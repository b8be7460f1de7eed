import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
	private Point3d[] Mxz=new Point3d[24];
	/**
	 * PaixuCube holds the 67 pieces in the order built by PaiXupiece; CubeFlag marks those already
	 * placed.
	 */
	private Piece[]	Cube=new Piece[67];
	private int[]	CubeTurn = new int[12];
	private int[] CubeX = new int[67];
	private int[] PaixuCube=new int[67];
	private int[] CubeFlag=new int[67];

	
	int LengPanDuan(Piece pthis,Surface lsurface,int i0,int i1)//判断i0面i1边两端点与平面的位置关系
	{
		int iq,ih;
		int i=pthis.face[i0].edge[i1];
		// Edge numbers are 1-based and signed; a negative number walks the stored segment
		// backwards, so start and end swap.
		if(i<0)
		{
			i=-i;
			i=i-1;
			ih=1;
			iq=0;
		}
		else
		{
			i=i-1;
			ih=0;
			iq=1;
		}
		int k=pthis.leng[i][ih];
		int j=pthis.leng[i][iq];
		double dblq=distance(lsurface,pthis.p[k]);
		double dblh=distance(lsurface,pthis.p[j]);
		
		iq=0;
		if(dblq<-1e-05)iq=1;
		else if(dblq>1e-05)iq=2;
		ih=0;
		if(dblh<-1e-05)ih=1;
		else if(dblh>1e-05)ih=2;
		// Packs both endpoint classes into 0..8 as start+3*end, each being 0 on the plane (within
		// 1e-5), 1 negative side, 2 positive side; e.g. 5 is an edge running from the positive
		// side into the negative side.
		return(iq+ih*3);
	}
	Point3d getqidian(Piece pthis,int i0,int i1)//返回i0面i1边的起点
	{
		int iq;
		Point3d dianq=new Point3d();
		int i=pthis.face[i0].edge[i1];
		if(i<0){
			i=-i;
			i=i-1;
			iq=1;
		}
		else
		{
			i=i-1;
			iq=0;
		}
		i=pthis.leng[i][iq];
		dianq.x=pthis.p[i].x;
		dianq.y=pthis.p[i].y;
		dianq.z=pthis.p[i].z;
		return(dianq);
	}
	Point3d getmedian(Piece pthis,int i0,int i1)//返回i0面i1边的终点
	{
		int iq;
		Point3d dianq=new Point3d();
		int i=pthis.face[i0].edge[i1];
		if(i<0){
			i=-i;
			i=i-1;
			iq=0;
		}
		else
		{
			i=i-1;
			iq=1;
		}
		i=pthis.leng[i][iq];
		dianq.x=pthis.p[i].x;
		dianq.y=pthis.p[i].y;
		dianq.z=pthis.p[i].z;
		return(dianq);
	}
	Point3d getjiaodian(Piece pthis,Surface lsurface,int i0)		//返回线段i0与平面的交点
	{
		int i,j;
		Point3d dbq=new Point3d();
		Point3d dbh=new Point3d();
		Point3d dbz=new Point3d();
		Point3d dianq=new Point3d();
		
		i=pthis.leng[i0][0];
		double dmgz=distance(lsurface,pthis.p[i]);
		
		if(Math.abs(dmgz)<1e-07)
		{
			dianq.x=pthis.p[i].x;
			dianq.y=pthis.p[i].y;
			dianq.z=pthis.p[i].z;
			return(dianq);
		}
		if(dmgz<0)
		{
			dbq.x=pthis.p[i].x;
			dbq.y=pthis.p[i].y;
			dbq.z=pthis.p[i].z;
			i=pthis.leng[i0][1];
			dbh.x=pthis.p[i].x;
			dbh.y=pthis.p[i].y;
			dbh.z=pthis.p[i].z;
		}
		else
		{
			dbh.x=pthis.p[i].x;
			dbh.y=pthis.p[i].y;
			dbh.z=pthis.p[i].z;
			i=pthis.leng[i0][1];
			dbq.x=pthis.p[i].x;
			dbq.y=pthis.p[i].y;
			dbq.z=pthis.p[i].z;
		}
		j=pthis.leng[i0][2];
		if(j>=0)
		{
			dbz.x=pthis.p[j].x;
			dbz.y=pthis.p[j].y;
			dbz.z=pthis.p[j].z;
		}
		
		dmgz=distance(lsurface,dbq);
		if(Math.abs(dmgz)<1e-07)return(dbq);
		double dmgh=distance(lsurface,dbh);
		if(Math.abs(dmgh)<1e-07)return(dbh);
		
		// Bisection keeps dbq on the negative side and dbh on the positive side, so the two
		// endpoints must straddle the plane; a third point leng[i0][2]>=0 makes the split follow
		// huzhongdian instead of the straight midpoint.
		while(Math.abs(dmgz)>5e-08)
		{
			if(j<0)dianq=zhongdian(dbq,dbh,0.5);
			else dianq=huzhongdian(dbz,dbq,dbh);
			dmgz=distance(lsurface,dianq);
			if(dmgz<0.0)dbq=dianq;
			else dbh=dianq;
		}
		return(dianq);
	}
	int getnextface( Piece lptr, int m,Surface lsurface)
	{
		int i,j;
		int L0=lptr.face[m].bs;
		int N=0;
		int M=-1;
		for(i=0;i<L0;i++)
		{
			M=LengPanDuan(lptr,lsurface,m,i);
			// 5 or 3 is an edge entering the negative side; the second loop searches onward from
			// it for 1 or 7, the edge leaving that side, and the face sharing that edge is
			// returned, or -1.
			if(M==5||M==3)
			{
				N=i;
				break;
			}
		}
		if(M==-1)return(-1);
		for(i=0;i<L0;i++)
		{
			int m0=(i+N)%L0;
			M=LengPanDuan(lptr,lsurface,m,m0);
			if(M==1||M==7)
			{
				N=m0;
				break;
			}
			else M=-1;
		}
		if(M==-1)return(-1);
		int m0=lptr.face[m].edge[N];
		if(m0<0)m0=-m0;
		M=-1;
		for(j=0;j<lptr.ms;j++)
		{
			if(j!=m)
				for(i=0;i<lptr.face[j].bs;i++)
				if(Math.abs(lptr.face[j].edge[i])==m0)
				{
					M=j;
					break;
				}
					if(M>=0)break;
		}
		return(M);
	}
	
	
		Point3d gethuyuanxin(Surface lsurface0,Surface lsurface1)
		{
			Point3d pnt0=new Point3d();
			Point3d pnt1=new Point3d();
			double ac;
			if(lsurface0.sx==0&&lsurface1.sx==0)
				return(pnt0);
			else if(lsurface0.sx==1&&lsurface1.sx==1)
			{
				pnt0.x=lsurface0.a;
				pnt0.y=lsurface0.b;
				pnt0.z=lsurface0.c;
				pnt1.x=lsurface1.a;
				pnt1.y=lsurface1.b;
				pnt1.z=lsurface1.c;
				double len=distance(pnt0,pnt1);
				ac=Math.abs(lsurface0.d);
				double ab=Math.abs(lsurface1.d);
				// Kind 1 surfaces are used as centre (a,b,c) with radius |d|; h is the fraction
				// along the centre line where the intersection circle's centre lies, e.g. len=2,
				// ac=ab=2 gives h=(4+4-4)/8=0.5.
				double h=ac*ac+len*len-ab*ab;
				h=h/len/2.0/len;
				pnt0=zhongdian(pnt0,pnt1,h);
			}
			else
			{
				double dis;
				if(lsurface0.sx==0){
					pnt1.x=lsurface1.a;
					pnt1.y=lsurface1.b;
					pnt1.z=lsurface1.c;
					dis=distance(lsurface0,pnt1);
					// Projects the sphere centre onto the plane along (a,b,c) by its signed
					// distance.
					pnt0.x=pnt1.x-lsurface0.a*dis;
					pnt0.y=pnt1.y-lsurface0.b*dis;					
					pnt0.z=pnt1.z-lsurface0.c*dis;
				}
				else
				{
					pnt1.x=lsurface0.a;
					pnt1.y=lsurface0.b;
					pnt1.z=lsurface0.c;
					dis=distance(lsurface1,pnt1);
					pnt0.x=pnt1.x-lsurface1.a*dis;
					pnt0.y=pnt1.y-lsurface1.b*dis;					
					pnt0.z=pnt1.z-lsurface1.c*dis;
				}
			}
			return(pnt0);
		}
		private static final int qd[][]=
		{{1,7},{0,9},{0,9},{19,19},{7,17},{7,13},{1,1}};
		Point3d kuaizhongxin(Piece lptr)
		{
			Point3d kzx=new Point3d();
			kzx.x=0.0;
			kzx.y=0.0;
			kzx.z=0.0;
			if(lptr.sx==5)
			{
				Point3d p1=zhongdian(lptr.p[2],lptr.p[3],0.5);
				p1=zhongdian(p1,lptr.p[9],0.33333333333);
				kzx=zhongdian(kzx,p1,1.5);
				return(kzx);
			}
			else if(lptr.sx==3)
			{
				kzx=zhongdian(kzx,lptr.p[19],1.5);
				return(kzx);
			}
			// qd has seven rows, so sx must be 0..6 here.
			kzx=zhongdian(lptr.p[qd[lptr.sx][0]],lptr.p[qd[lptr.sx][0]],0.5);
			return(kzx);
		}
		Piece qiege(Piece p0, Surface lsurf0)//用平面切割块,保留平面负侧部分
		{
			int i,k,m,y,mianshu;
			int[] buczh;
			Piece pznptr;
			FC lfc0,lfc1;
			y=KuaiPanDuan(p0,lsurf0);
			// 0 means the piece straddles the plane; -1 means it lies wholly on the kept negative
			// side and is copied; 1 means it lies wholly on the positive side and null is
			// returned.
			if(y==0)
			{
				pznptr=new Piece();
				pznptr.yc=p0.yc;
				pznptr.sx=0;
				pznptr.ms=0;
				pznptr.ds=0;
				pznptr.ls=0;
				
				// Arrays are oversized so the cut can add vertices, edges and cap faces.
				pznptr.p=new Point3d[3*p0.ds];
				for(k=0;k<p0.ds*3;k++)pznptr.p[k]=new Point3d();
				pznptr.leng=new int[p0.ls*2][3];
				pznptr.face=new Face[p0.ms*2];
				for(k=0;k<p0.ms*2;k++)pznptr.face[k]=new Face();
				
				mianshu=p0.ms;
				buczh=new int[mianshu];
				for(k=0;k<mianshu;k++)buczh[k]=0;
				
				for(i=0;i<mianshu;i++)
					if(buczh[i]==0)
				{
					y=MianPanDuan(p0,lsurf0,i);
					if(y==-1)
					{
						lfc0=getFC(p0,i);
						addface(pznptr,lfc0);
						buczh[i]=1;
					}
					else if(y==0)
					{
						k=0;
						m=i;
						lfc1=new FC();
						lfc1.bs=0;
						lfc1.c=0;
						lfc1.sx=lsurf0.sx;
						lfc1.ld=0.0;
						if(lsurf0.sx==1){
							lfc1.qzhongxin=new Point3d();
							lfc1.qzhongxin.x=lsurf0.a;
							lfc1.qzhongxin.y=lsurf0.b;
							lfc1.qzhongxin.z=lsurf0.c;
							// A negative d marks the cap with sx -1.
							if(lsurf0.d<0.0)lfc1.sx=-1;
						}
						
						lfc1.duandian=new Point3d[mianshu+12];
						lfc1.zhongxin=new Point3d[mianshu+12];
						lfc1.msx=new int[mianshu+12];
						// Walks round the faces the plane cuts, clipping each; capped at mianshu
						// steps, it stops on returning to face i or when no next face is found.
						// The cap lfc1 is added after the walk.
						while(k<mianshu)
						{
								
							if(buczh[m]==0){
								lfc0=getFC(p0,m,lsurf0,lfc1);
								addface(pznptr,lfc0);
								buczh[m]=1;
								m=getnextface(p0,m,lsurf0);
								if(i==m||m==-1)break;
							}				
							k++;
						}
						addface(pznptr,lfc1);
					}
				}
				pznptr=CopyPiece(pznptr);
				return(pznptr);
			}
			else if(y==-1)
			{
				pznptr=CopyPiece(p0);
				return(pznptr);
			}
			else if(y==1)
			{
				return(null);
			}
			return(null);
		}
		Piece Gouzaocube(double u)
		{
			int i,j;
			Piece lptr;
			lptr=new Piece();
			lptr.yc=0;
			lptr.sx=0;
			lptr.ms=6;
			lptr.ds=8;
			lptr.ls=12;
			lptr.p=new Point3d[8];
			lptr.leng=new int[12][3];
			lptr.face=new Face[6];
			for(i=0;i<8;i++)lptr.p[i]=new Point3d();
			for(j=0;j<6;j++)
				lptr.face[j]=new Face();
			
			// Points 0-3 lie on y=+u/2 and 4-7 on y=-u/2, centred on the origin.
			lptr.p[0].x=u/2.0;lptr.p[0].y= u/2.0;lptr.p[0].z= -u/2.0;
			lptr.p[1].x=-u/2.0;lptr.p[1].y= u/2.0;lptr.p[1].z= -u/2.0;
			lptr.p[2].x=-u/2.0;lptr.p[2].y= u/2.0;lptr.p[2].z= u/2.0;
			lptr.p[3].x=u/2.0;lptr.p[3].y= u/2.0;lptr.p[3].z= u/2.0;
			lptr.p[4].x=u/2.0;lptr.p[4].y= -u/2.0;lptr.p[4].z= -u/2.0;
			lptr.p[5].x=-u/2.0;lptr.p[5].y= -u/2.0;lptr.p[5].z= -u/2.0;
			lptr.p[6].x=-u/2.0;lptr.p[6].y= -u/2.0;lptr.p[6].z= u/2.0;
			lptr.p[7].x=u/2.0;lptr.p[7].y= -u/2.0;lptr.p[7].z= u/2.0;
			
			// -1 in column 2 marks a straight edge with no third point.
			lptr.leng[0][0]=0;lptr.leng[0][1]=1;lptr.leng[0][2]=-1;
			lptr.leng[1][0]=1;lptr.leng[1][1]=2;lptr.leng[1][2]=-1;
			lptr.leng[2][0]=2;lptr.leng[2][1]=3;lptr.leng[2][2]=-1;
			lptr.leng[3][0]=3;lptr.leng[3][1]=0;lptr.leng[3][2]=-1;
			lptr.leng[4][0]=0;lptr.leng[4][1]=4;lptr.leng[4][2]=-1;
			lptr.leng[5][0]=1;lptr.leng[5][1]=5;lptr.leng[5][2]=-1;
			lptr.leng[6][0]=2;lptr.leng[6][1]=6;lptr.leng[6][2]=-1;
			lptr.leng[7][0]=3;lptr.leng[7][1]=7;lptr.leng[7][2]=-1;
			lptr.leng[8][0]=4;lptr.leng[8][1]=5;lptr.leng[8][2]=-1;
			lptr.leng[9][0]=5;lptr.leng[9][1]=6;lptr.leng[9][2]=-1;
			lptr.leng[10][0]=6;lptr.leng[10][1]=7;lptr.leng[10][2]=-1;
			lptr.leng[11][0]=7;lptr.leng[11][1]=4;lptr.leng[11][2]=-1;
			for(i=0;i<6;i++)
			{
				lptr.face[i].bs=4;
				lptr.face[i].c=i+1;
				lptr.face[i].mian=i+2;
				lptr.face[i].sx=0;
				lptr.face[i].ld=1.0;
				lptr.face[i].edge=new int[4];
			}
			// Face 0 lists -4,-3,-2,-1, so it runs through points 0, 3, 2, 1.
			lptr.face[0].edge[0]=-4;lptr.face[0].edge[1]=-3;lptr.face[0].edge[2]=-2;lptr.face[0].edge[3]=-1;
			lptr.face[1].edge[0]=-12;lptr.face[1].edge[1]=-8;lptr.face[1].edge[2]=4;lptr.face[1].edge[3]=5;
			lptr.face[2].edge[0]=10;lptr.face[2].edge[1]=11;lptr.face[2].edge[2]=12;lptr.face[2].edge[3]=9;
			lptr.face[3].edge[0]=2;lptr.face[3].edge[1]=7;lptr.face[3].edge[2]=-10;lptr.face[3].edge[3]=-6;
			lptr.face[4].edge[0]=8;lptr.face[4].edge[1]=-11;lptr.face[4].edge[2]=-7;lptr.face[4].edge[3]=3;
			lptr.face[5].edge[0]=-5;lptr.face[5].edge[1]=1;lptr.face[5].edge[2]=6;lptr.face[5].edge[3]=-9;
			return(lptr);
		}
	boolean IsZhuandong(int xnbh)
	{
		boolean tz=true;
		int mlc=4;
		// Axes 0 and 11 touch five pieces, the others four.
		if(xnbh==0||xnbh==11)mlc=5;
		for(int i=0;i<mlc;i++)
		{
			int m=mianguanxi[xnbh][i];
			// Adding 10 keeps the remainder non-negative while CubeTurn[m]-bianguanxi is at least
			// -10. Kind 0 allows even offsets, kind 1 only 0,2,5,7, kind 2 only 0,3,6,8; other
			// kinds never block the turn.
			int mc=(10+CubeTurn[m]-bianguanxi[xnbh][i])%10;
			if(Cube[m].sx==0)
			{
				if(mc%2==1)return(false);
			}
			else if(Cube[m].sx==1)
			{
				if(mc==0||mc==2||mc==5||mc==7);
				else return(false);
			}
			else if(Cube[m].sx==2)
			{
				if(mc==0||mc==3||mc==6||mc==8);
				else return(false);
			}
		}
		return(tz);
	}
	boolean IsZhuandong(int xnbh,int flag[])
	{
		boolean tz=true;
		int mlc=4;
		if(xnbh==0||xnbh==11)mlc=5;
		for(int i=0;i<mlc;i++)
		{
			int m=mianguanxi[xnbh][i];
			// Pieces already flagged are not checked.
			if(flag[m]==0)
			{
				int mc=(10+CubeTurn[m]-bianguanxi[xnbh][i])%10;
				if(Cube[m].sx==0)
				{
					if(mc%2==1)return(false);
				}
				else if(Cube[m].sx==1)
				{
					if(mc==0||mc==2||mc==5||mc==7);
					else return(false);
				}
				else if(Cube[m].sx==2)
				{
					if(mc==0||mc==3||mc==6||mc==8);
					else return(false);
				}
			}
		}
		return(tz);
	}
	
	private static final int zklm[][]=
	{{0,4,3,2,1},
	 {4,3,1,6},
	 {4,3,1,5}};
	void PaiXupiece(int xnbh)//按显示先后次序排列各块
	{
		int pwz,pwy,m,wz,wy,wq,ljwd,jddsl,hwdsl,bhs;
		double jl;
		Surface s1;
		// PaixuCube is filled from both ends: pwz grows from slot 0, pwy shrinks from 67.
		pwz=0;pwy=67;
		int dc[]=new int[10];
		int xbh=xnbh;
		int bhlb[]=new int[12];
		Point3d jwd=new Point3d();
		jwd.x=0.0;
		jwd.y=0.0;
		jwd.z=0.0;
		for(m=0;m<67;m++)
		{
			CubeFlag[m]=0;
			PaixuCube[m]=-1;
		}
		for(wz=0;wz<12;wz++)bhlb[wz]=0;
		bhs=67;
		while(bhs>0)
		{
			if(xbh>11)
			{
				for(wy=0;wy<12;wy++)
					if(bhlb[wy]==0&&IsZhuandong(wy,bhlb))
				{
					xbh=wy;
					break;
				}
			}
			
			if(xbh>11)break;
			hwdsl=1;
			// Reserves one slot for piece xbh plus one per unplaced neighbour.
			for(wz=0;wz<10;wz++)
				if(CubeFlag[CubeX[PiceLunHuan[xbh][wz]]]==0)hwdsl=hwdsl+1;
			// Above 0.24 the block is taken from the top end, otherwise from the bottom.
			if(xianshizhi(Mxz[xbh],jwd)>0.24)
			{
				wz=pwy;
				wy=pwy-hwdsl;
				pwy=pwy-hwdsl;
			}
			else
			{
				wy=pwz;
				wz=pwz+hwdsl;
				pwz=pwz+hwdsl;
			}
			if(Cube[xbh].sx==0)jddsl=5;
			else jddsl=4;
			for(m=0;m<jddsl;m++)
			{
				// zklm is indexed by sx, so these pieces must have sx 0..2; kind 0 checks five
				// faces, the others four.
				int zkmz=zklm[Cube[xbh].sx][m];
				s1=getSurface(Cube[xbh],zkmz);
				s1.d=-1.82398556;
				int dcwz=0;
				for(wq=0;wq<10;wq++)
				{
					jl=distance(s1,kuaizhongxin(Cube[CubeX[PiceLunHuan[xbh][wq]]]));
					// Unplaced neighbours farther than 5e-5 on the positive side go into dc, at
					// most 10.
					if(jl>5e-05)
					if(CubeFlag[CubeX[PiceLunHuan[xbh][wq]]]==0)
					{
						dc[dcwz]=CubeX[PiceLunHuan[xbh][wq]];
						dcwz=dcwz+1;
					}
				}
				
				if(dcwz>0)
				{
					// Groups behind a visible face take the top of the block, the rest the bottom;
					// the piece itself fills the slot left at wy.
					if(Isxianshi(Cube[xbh],zkmz))
					{
						ljwd=wz-dcwz;
						wz=wz-dcwz;
					}
					else
					{
						ljwd=wy;
						wy=wy+dcwz;
					}
					
					if(dcwz>2)
					{
						// Moves the first neighbour of kind 4 or 6 into dc[0]; its surfaces decide
						// how the other two are ordered.
						int mr=dc[0];
						for(wq=0;wq<dcwz;wq++)
						if(Cube[dc[wq]].sx==4||Cube[dc[wq]].sx==6)
						{
							mr=dc[wq];
							break;
						}
						if(dc[0]!=mr){
						int temp=dc[0];
							dc[0]=mr;
							dc[wq]=temp;
						}
						int dc0zkm,dc0gail;
						if(Cube[dc[0]].sx==4){
							dc0zkm=3;
							dc0gail=1;
						}
						else{
							dc0zkm=2;
							dc0gail=4;
						}
						s1=getSurface(Cube[dc[0]],dc0zkm);
						s1.d=-1.82398556;
						jl=distance(s1,kuaizhongxin(Cube[dc[1]]));
						if(jl>0.0)
						{
							if(Isxianshi(Cube[dc[0]],dc0zkm))
							{
								if(Isxianshi(Cube[dc[0]],dc0gail));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dc[2];
									dc[2]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0gail))
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
								else
								{
									int dcsz=dc[2];
									dc[2]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
						else
						{
							if(Isxianshi(Cube[dc[0]],dc0gail))
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dc[2];
									dc[2]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm))
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
								else
								{
									int dcsz=dc[2];
									dc[2]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
					}
					else if(dcwz>1)
					{
						if(Cube[dc[1]].sx==4||Cube[dc[1]].sx==6)
						{
							int dcsz=dc[1];
							dc[1]=dc[0];
							dc[0]=dcsz;
						}
						if(Cube[dc[0]].sx==4||Cube[dc[0]].sx==6)
						{
							int dc0zkm,dc0gail;
							if(Cube[dc[0]].sx==4){
								dc0zkm=3;
								dc0gail=1;
							}
							else{
								dc0zkm=2;
								dc0gail=4;
							}
							s1=getSurface(Cube[dc[0]],dc0zkm);
							jl=distance(s1,kuaizhongxin(Cube[dc[1]]));
							if(jl>0.0)
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0gail));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
					}
					
					for(int u=0;u<dcwz;u++)
					{
						PaixuCube[ljwd+u]=dc[u];
						CubeFlag[dc[u]]=1;
					}
				}
			}
			PaixuCube[wy]=xbh;
			CubeFlag[xbh]=1;
			bhs=0;
			bhlb[xbh]=1;
			// 13 forces a new pick of a turnable axis not yet placed; the last one left goes
			// straight to pwz, and the loop also ends when no remaining axis can turn.
			xbh=13;
			for(wz=0;wz<12;wz++)
			if(bhlb[wz]==0)bhs=bhs+1;
			if(bhs==1)
			{
				for(wz=0;wz<12;wz++)
				if(bhlb[wz]==0)break;
				PaixuCube[pwz]=wz;
				CubeFlag[wz]=1;
				bhlb[wz]=1;
				bhs=0;
			}
		}
	}
}
