/*
 * Java-side peer that receives chart selection-change callbacks and hands them to a managed
 * implementation through the Mono runtime. The static block registers the native binding when the
 * class loads, before any instance exists. The constructor pairs each new object with its managed
 * counterpart, and each callback goes straight to the native method. The reference list keeps Java
 * objects reachable on behalf of the managed side until it is cleared.
 */
package mono.com.evdevex.charts;

public class SfChart_OnSelectionChangedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.evdevex.charts.SfChart.OnSelectionChangedListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the managed counterpart and its native method bindings with the Mono runtime
	static {
		__md_methods = 
			"n_onSelectionChanged:(Lcom/evdevex/charts/SfChart;Lcom/evdevex/charts/ChartSelectionEvent;)V:GetOnSelectionChanged_Lcom_evdevex_charts_SfChart_Lcom_evdevex_charts_ChartSelectionEvent_Handler:Com.Evdevex.Charts.SfChart/IOnSelectionChangedListenerInvoker, Evdevex.SfChart.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android, Version=14.4451.0.15, Culture=neutral, PublicKeyToken=3d67ed1f87d44c89", SfChart_OnSelectionChangedListenerImplementor.class, __md_methods);
	}
	public SfChart_OnSelectionChangedListenerImplementor ()
	{
		super ();
		// The exact-class check skips activation when a subclass is being constructed.
		if (this.getClass () == SfChart_OnSelectionChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android, Version=14.4451.0.15, Culture=neutral, PublicKeyToken=3d67ed1f87d44c89", "", this, new java.lang.Object[] {  });
	}
	public void onSelectionChanged (com.evdevex.charts.SfChart chart, com.evdevex.charts.ChartSelectionEvent event)
	{
		// Arguments pass through unchanged, so all handling happens on the managed side.
		n_onSelectionChanged (chart, event);
	}
	// Implemented on the managed side
	private native void n_onSelectionChanged (com.evdevex.charts.SfChart chart, com.evdevex.charts.ChartSelectionEvent event);
	/**
	 * Stays null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		// The null check covers the case where nothing was ever added; clearing keeps the list for
		// reuse.
		if (refList != null)
			refList.clear ();
	}
}
