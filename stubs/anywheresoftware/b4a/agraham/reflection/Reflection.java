// Stand-in for the agraham Reflection library, written from its callers.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
	/** Runs a static method (public or not) of the named class; argTypes are class names. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] argTypes) throws Exception {
		Class<?>[] types = new Class<?>[argTypes == null ? 0 : argTypes.length];
		for (int i = 0; i < types.length; i++)
			types[i] = Class.forName(argTypes[i]);
		Method m = Class.forName(className).getDeclaredMethod(method, types);
		m.setAccessible(true);
		return m.invoke(null, args == null ? new Object[0] : args);
	}
}
