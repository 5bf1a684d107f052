/*
 * Builds a service reflectively from the class named by the entry's serviceClass property: it
 * looks up that class's public no-argument constructor, creates the object, casts it to
 * CommonService, gives it the entry and returns it. Every exception along the way, including a
 * failed lookup or cast, is printed and replaced by a JposException with the no-service code.
 */
package jpos.loader.simple;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.CommonService;

public class SimpleJPOSServiceInstanceFactory implements JposServiceInstanceFactory
{
  public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
  {
    CommonService commonServiceObject = null;    
    
    // please specify the path name for the service class in property name "serviceClass"
    // with the right Java class package path
     try
     {
    	
        Class serviceClass = Class.forName((String)entry.getPropertyValue("serviceClass"));     		    		
        Class[] constructorArgs = new Class[0];
        Constructor constructor = serviceClass.getConstructor(constructorArgs);
        
        commonServiceObject = (CommonService) constructor.newInstance(constructorArgs) ;
        commonServiceObject.setEntry(entry);
        return commonServiceObject;
     }
     catch(Exception e)
     {
        e.printStackTrace();
        throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create service instance. with new jar file");
     }          

  }
}
