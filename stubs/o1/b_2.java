// Stand-in for the transport runtime's critical section: work run under the event store's guard.
package o1;

public interface b_2 {
    Object s();
}
