package hep.wired.cut;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * Edits one condition and listens to it, so that every change of the condition reaches
 * stateChanged.
 */
public abstract class ConditionEditor implements ChangeListener
{
	private Condition _condition;

	/**
	 * Moves this editor's listener from the previous condition to the new one, so only one
	 * condition notifies it. A null condition throws here.
	 */
	public void setCondition( Condition condition )
	{
		if( _condition != null )
		{
			_condition.removeChangeListener( this );
		}
		_condition = condition;
		_condition.addChangeListener( this );
	}

	public Condition getCondition()
	{
		return _condition;
	}

	public Condition.Type getType()
	{
		return _condition.getType();
	}

	public abstract JPanel getPanel();
}
