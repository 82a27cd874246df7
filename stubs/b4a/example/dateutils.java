// Stand-in for the B4X DateUtils module (b4a.example.dateutils): declared by the modules, none of its subs is called.
package b4a.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
