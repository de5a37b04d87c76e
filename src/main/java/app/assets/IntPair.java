/*
 * Mutable holder for two ints; the public fields and getters expose the same values.
 */
package app.assets;

public class IntPair
{
	public int first;
	public int second;
	public IntPair(int first,int second)
	{
		this.first=first;
		this.second=second;
	}
	public int getFirst() {
		return first;
	}
	public int getSecond() {
		return second;
	}

}
