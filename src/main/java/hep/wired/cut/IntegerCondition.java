/*
 * Integer range cut whose low and high bounds are fixed at construction.
 */
package hep.wired.cut;

public class IntegerCondition extends Condition
{
	private int _low;
	private int _high;

	public IntegerCondition( IntegerConditionDefinition definition, int low, int high )
	{
		super( definition, Type.INTEGER );
		_low = low;
		_high = high;
	}
}
