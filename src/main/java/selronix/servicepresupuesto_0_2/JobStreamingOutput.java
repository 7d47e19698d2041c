/*
 * Streams a REST response by running the job's request loop with a per-call map holding the output
 * stream and request, appending any closing wrapper text, then releasing data-source connections
 * whether or not the loop succeeds.
 */
package selronix.servicepresupuesto_0_2;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

class JobStreamingOutput
  implements StreamingOutput
{
  final ServicePresupuesto.RestServiceProviderImpl4TalendJob restServiceProvider;
  private final Map request;
  
  JobStreamingOutput(ServicePresupuesto.RestServiceProviderImpl4TalendJob restServiceProvider, Map request) {
    this.restServiceProvider = restServiceProvider;
    this.request = request;
  }
  
  public void write(OutputStream outputStream)
  {
    Map<String, Object> restGlobalMap = new HashMap<>();
    try
    {
      restGlobalMap.put("restResponseStream", outputStream);
      restGlobalMap.put("restRequest", this.request);
      restServiceProvider.populateRequestWithJobContext(restGlobalMap, restServiceProvider.job);
      
      restServiceProvider.job.tRESTRequest_1_LoopProcess(restGlobalMap);
      // The closing text is written only when the loop left one in the map.
      if (restGlobalMap.containsKey("restResponseWrappingClosure")) {
        outputStream.write(((String)restGlobalMap.get("restResponseWrappingClosure")).getBytes());
      }
      
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      // Any throwable, including Errors, becomes an HTTP 500 for the caller.
      throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
    }
    finally
    {
      // This runs after failures too.
      restServiceProvider.closePassedDataSourceConnections(restGlobalMap);
    }
  }
}
