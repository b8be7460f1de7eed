/**
 * One face of a Piece: its bs edges are signed 1-based indices into the piece's leng table,
 * negative for an edge walked backwards.
 */
final class Face
{
 int bs, c, mian, sx;
 double ld;
 int[] edge;
}
