// Stand-in for the B4A runtime's B4AClass (base of the B4X classes), written from its callers.
package anywheresoftware.b4a;

public interface B4AClass {
	public BA getBA();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public BA getBA() {
			return ba;
		}

		/** The BA of the activity side; the last exception is one shared slot, so any BA reads it. */
		public BA getActivityBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
