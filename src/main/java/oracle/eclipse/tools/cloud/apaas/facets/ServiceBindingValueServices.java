/*
 * Supplies the names of cloud services that a deployment's service binding may point to, filtered
 * by the binding's type, and recomputes them when that type changes. compute climbs from the
 * IService to its parent IDeploymentConfig to reach the cloud connection and its services. The
 * listener attached in initPossibleValuesService refreshes the list and, if the list is not empty,
 * writes its first name into the binding. A name outside the list is reported as a warning rather
 * than an error.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.util.Set;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudServices;
import oracle.eclipse.tools.cloud.common.CloudService;
import oracle.eclipse.tools.cloud.db.DBaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.JaasServiceDesc;

import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.modeling.Status;

public class ServiceBindingValueServices 
{
   public static class ApaasServiceBindingPossibleValueService extends PossibleValuesService
   {
      @Override
      protected void initPossibleValuesService()
      {
         final Listener listener = new FilteredListener<PropertyContentEvent>() 
         {
            @Override
            protected void handleTypedEvent( final PropertyContentEvent event )
            {
               // Refreshes first so that values() holds the new type's list before a default is
               // picked; otherwise the name would come from the old type.
               refresh();

               // When there are values, set the first one as default
               
               if( values().size() > 0 )
               {
                  IService binding = context( IService.class );
                  // The first name in the set's iteration order becomes the binding's name; an
                  // empty list leaves the current name as it is.
                  binding.setName( values().iterator().next() );
               }
            }
         };
         
         IService binding = context( IService.class );
         // Only changes to the Type property trigger the listener, so editing other binding fields
         // does not reset the name.
         binding.getType().attach( listener );
         
         // A name that is no longer offered, for example after the connection changes, is flagged
         // with this severity instead of an error.
         invalidValueSeverity = Status.Severity.WARNING;
      }
      
      @Override
      protected void compute( final Set<String> values )
      {
         IService binding = context( IService.class );
         // The cast requires the binding's parent element to be an IDeploymentConfig.
         IDeploymentConfig deployCfg = (IDeploymentConfig)binding.parent().element();
         CloudConnection conn = deployCfg.getCloudConnection().content();

         // With no connection, or with services not available, the set stays empty.
         if( conn != null )
         {
            CloudServices services = conn.services();
            String type = binding.getType().content();

            if( services.available() )
            {
               // For example, type "DBAAS" with a DBaaS service "db1" and a JaaS service "jcs1"
               // yields only "db1".
               for( CloudService svc : services.content() )
               {
                  // Only "DBAAS" and "JAAS" types produce values.
                  if( svc instanceof DBaasServiceDesc && "DBAAS".equals( type ) )
                  {
                     values.add( svc.getName() );
                  }
                  else if( svc instanceof JaasServiceDesc && "JAAS".equals( type ) )
                  {
                     values.add( svc.getName() );
                  }
               }
            }
         }
      }
   }
}
