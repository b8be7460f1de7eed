/**
 * A cutting surface: with sx 0 the plane a*x+b*y+c*z=d, otherwise the sphere of centre (a,b,c)
 * and radius |d|.
 */
final class Surface
{
 int sx;
 double a, b, c, d;
}
