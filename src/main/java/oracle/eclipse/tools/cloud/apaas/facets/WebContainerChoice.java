/*
 * Lists the web container choices for a Sapphire model, each with a display label and the text it
 * is stored as.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

/*
 * Enum for choosing the web container
 */
@Label( standard = "" )
public enum WebContainerChoice
{
   @Label( standard = "Tomcat" )
   @EnumSerialization( primary = "TOMCAT" )
   TOMCAT,

   @Label( standard = "Jetty" )
   @EnumSerialization( primary = "JETTY" )
   JETTY,

   /**
    * Stored as DO_NOT_BUNDLE but shown as "do not bundle".
    */
   @Label( standard = "do not bundle" )
   @EnumSerialization( primary = "DO_NOT_BUNDLE" )
   DO_NOT_BUNDLE;

}
