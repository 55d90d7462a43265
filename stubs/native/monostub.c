/*
 * Stand-in for the host runtime's native side of the generated peer classes in mono/. The host
 * runs each n_ method in the managed peer of the Java object; no managed side runs here, so the
 * call returns having reached none.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_mono_com_evdevex_charts_SfChart_1OnSelectionChangedListenerImplementor_n_1onSelectionChanged(
        JNIEnv *env, jobject peer, jobject chart, jobject event) {
}
