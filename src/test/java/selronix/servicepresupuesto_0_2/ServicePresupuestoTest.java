/*
 * Starts the server, then checks that a GET with callback=cb returns the echoed parameters wrapped
 * in cb( ) on one line.
 */
package selronix.servicepresupuesto_0_2;

import static org.junit.Assert.assertEquals;

import java.net.*;
import java.util.*;

import org.junit.Test;

public class ServicePresupuestoTest
{
  @Test
  public void answersWrappedInCallback() throws Exception
  {
    ServicePresupuesto.main(new String[0]);
    URL url = new URL("http://localhost:8088/?callback=cb");
    assertEquals("cb({callback=[cb]})", new Scanner(url.openStream()).nextLine());
  }
}
