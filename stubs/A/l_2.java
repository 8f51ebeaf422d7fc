// Stand-in for Flutter's transform bounds finder: widens the extents by each point the matrix maps.
package A;

public class l_2 {
    /** Whether the 4x4 column-major matrix L is affine (no perspective divide). */
    public boolean H;
    public double[] L;
    /** Extents: min x, max x, min y, max y. */
    public double[] M;

    public void h(double x, double y) {
        double w = H ? 1 : 1 / (L[3] * x + L[7] * y + L[15]);
        double tx = (L[0] * x + L[4] * y + L[12]) * w;
        double ty = (L[1] * x + L[5] * y + L[13]) * w;
        M[0] = Math.min(M[0], tx);
        M[1] = Math.max(M[1], tx);
        M[2] = Math.min(M[2], ty);
        M[3] = Math.max(M[3], ty);
    }
}
