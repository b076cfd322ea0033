/*
 * Integer condition definition that stores its { min, max } domain array exactly as passed.
 */
package hep.wired.cut;

public class IntegerConditionDefinition extends ConditionDefinition
{
	private int[] _domain;

	public IntegerConditionDefinition( String name )
	{
		super( name );
	}

	/**
	 * domain is { min, max }.
	 */
	public void setDomain( int[] domain )
	{
		_domain = domain;
	}
}
