package hep.wired.cut;

/**
 * What conditions of one kind share: a name and a description.
 */
public abstract class ConditionDefinition
{
	private String _name;
	private String _description;

	/**
	 * The name is kept as given. The description starts out null.
	 */
	protected ConditionDefinition( String name )
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}
}
