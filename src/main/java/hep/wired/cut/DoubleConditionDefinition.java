/*
 * Double condition definition that stores the { min, max } domain array as given and returns that
 * same array.
 */
package hep.wired.cut;

public class DoubleConditionDefinition extends ConditionDefinition
{
	private double[] _domain;

	public DoubleConditionDefinition( String name )
	{
		super( name );
	}

	/**
	 * domain is { min, max }.
	 */
	public void setDomain( double[] domain )
	{
		_domain = domain;
	}

	public double[] getDomain()
	{
		return _domain;
	}
}
