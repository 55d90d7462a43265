// Stand-in for the host runtime's mono.android.IGCUserPeer, which is not available here:
// the interface that a Java peer of a managed object implements.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
