// Stand-in for the Kotlin runtime's no-branch-matched error: a when over states met an unknown one.
package C0;

public class c_2 extends RuntimeException {
}
