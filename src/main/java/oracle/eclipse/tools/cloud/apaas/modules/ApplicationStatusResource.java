/*
 * Exposes an Application and its message entries as a read-only Sapphire model. Each value is read
 * by reflection: "get" is prefixed to the property name and that getter is called on the
 * application or, for child elements, on an Instance. The "Message" property instead becomes a
 * list whose items are wrapped as InstanceResource children typed IInstance. Writes and removals
 * do nothing.
 */
package oracle.eclipse.tools.cloud.apaas.modules;

import java.lang.reflect.Method;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.IInstance;
import oracle.eclipse.tools.cloud.apaas.Instance;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class ApplicationStatusResource extends Resource
{
	private Application status;

	public ApplicationStatusResource( Application app )
	{
		super( null );

		this.status = app;
	}

	@Override
	protected PropertyBinding createBinding( final Property property )
	{
		/*
		 * - The Message list gets a list binding; every other property is read through its getter
		 */
		final PropertyDef def = property.definition();

		final String name = def.name();

		// The match is exact and case-sensitive; any other property name falls through to the
		// reflective binding.
		if( name.equals( "Message" ))
		{
			return createListBinding();
		}

		return new AttributeValueBinding( status, name );
	}
	

	private PropertyBinding createListBinding()
	{
		return new LayeredListPropertyBinding()
		{
			@Override
			protected List<?> readUnderlyingList()
			{
				return status.getMessage();
			}

			@Override
			public void remove( Resource resource )
			{
				// Currently does not have UI that allows removal of instances
			}

			@Override
			protected Resource resource( Object obj )
			{
				// Every item of the message list must be an Instance, or this cast throws.
				Instance inst = (Instance) obj;
				return new InstanceResource( ApplicationStatusResource.this, inst );
			}

			@Override
			public ElementType type( Resource obj )
			{
				return IInstance.TYPE;
			}
		};
	}

	public static class InstanceResource extends Resource
	{
		private Instance inst;

		public InstanceResource( ApplicationStatusResource applicationResource, Instance inst )
		{
			// Passing the application resource makes each instance a child of it rather than a
			// root.
			super( applicationResource );
			
			this.inst = inst;
		}

		protected PropertyBinding createBinding( final Property property )
		{
			final PropertyDef def = property.definition();
			final String name = def.name();
			return new AttributeValueBinding( inst, name );
		}
	}

	public static final class AttributeValueBinding extends ValuePropertyBinding
	{
		private final Object target;
		private final String attribute;

		public AttributeValueBinding( Object target, String attribute )
		{
			this.target = target;
			this.attribute = attribute;
		}

		@Override
		public String read()
		{
			try
			{
				// For example, attribute "OpStatus" calls getOpStatus(); with no public
				// no-argument getter of that name, getMethod throws, the error is logged, and read
				// returns null.
				Method m = target.getClass().getMethod( "get" + this.attribute );
				if( m != null )
				{
					// A null getter result reads as "".
					final Object ret = m.invoke( target, (Object[]) null );
					return ret != null ? ret.toString() : "";
				}
			}
			catch( Exception e )
			{
				CloudPlugin.logError( "Error finding get" + this.attribute + "()", e );
			}

			// Reached only when the getter lookup or call threw.
			return null ;
		}

		@Override
		public void write( final String value )
		{
			// Read only field. No need to implement write
		}
	}
}
