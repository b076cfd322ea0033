/*
 * Base of a range cut that holds its definition and value type. It calls every registered
 * ChangeListener, in the order they were added, whenever a subclass calls fireStateChanged.
 */
package hep.wired.cut;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A cut over the domain of its definition. Change listeners hear of every change of its values.
 */
public abstract class Condition
{
	public enum Type
	{
		INTEGER, LONG, DOUBLE
	}

	private ConditionDefinition _definition;
	private Type _type;
	private ArrayList<ChangeListener> _listeners = new ArrayList<ChangeListener>();

	protected Condition( ConditionDefinition definition, Type type )
	{
		_definition = definition;
		_type = type;
	}

	public ConditionDefinition getDefinition()
	{
		return _definition;
	}

	public Type getType()
	{
		return _type;
	}

	public void addChangeListener( ChangeListener listener )
	{
		_listeners.add( listener );
	}

	public void removeChangeListener( ChangeListener listener )
	{
		_listeners.remove( listener );
	}

	protected void fireStateChanged()
	{
		// One event, with this condition as source, goes to every listener. A listener added twice
		// is called twice, and removeChangeListener drops only its first entry.
		ChangeEvent event = new ChangeEvent( this );
		for( ChangeListener listener : _listeners )
		{
			listener.stateChanged( event );
		}
	}
}
