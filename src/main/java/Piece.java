/**
 * One piece of the puzzle: ds points p, ls edges leng (each a pair of point indices) and ms faces.
 */
final class Piece
{
 int sx, ms, yc, ds, ls;
 Point3d[] p;
 int[][] leng;
 Face[] face;
}
