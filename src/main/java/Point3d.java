/**
 * A point in the model's space.
 */
final class Point3d
{
 double x, y, z;
}
