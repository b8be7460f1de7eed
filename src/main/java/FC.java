/**
 * A face while it is rebuilt: its centre qzhongxin and, for each of its bs edges, the start point
 * duandian; an edge whose msx is not 0 also passes through zhongxin.
 */
final class FC
{
 int bs, c, mian, sx;
 double ld;
 Point3d qzhongxin;
 Point3d[] duandian, zhongxin;
 int[] msx;
}
