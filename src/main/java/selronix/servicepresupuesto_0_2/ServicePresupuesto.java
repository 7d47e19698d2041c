/*
 * Echoes GET query parameters as text from a Jersey server on local port 8088. JobStreamingOutput
 * builds a per-request map of parameters, output stream and job context, and
 * tRESTRequest_1_LoopProcess writes the body into that stream.
 */
package selronix.servicepresupuesto_0_2;

import java.io.*;
import java.net.*;
import java.sql.*;
import java.util.*;

import javax.ws.rs.*;
import javax.ws.rs.core.*;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class ServicePresupuesto
{
  final Map<String, Object> context = new HashMap<>();

  public void tRESTRequest_1_LoopProcess(Map globalMap) throws Exception
  {
    Map request = (Map) globalMap.get("restRequest");
    OutputStream out = (OutputStream) globalMap.get("restResponseStream");
    // Only the first callback value is used: for ?callback=cb the output is cb( then
    // {callback=[cb]}, and the caller adds the closing ).
    List callback = (List) request.get("callback");
    if (callback != null) {
      out.write((callback.get(0) + "(").getBytes());
      globalMap.put("restResponseWrappingClosure", ")");
    }
    out.write(request.toString().getBytes());
  }

  public static void main(String[] args)
  {
    // One instance, so one job serves every request.
    JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:8088/"),
        new ResourceConfig().register(new RestServiceProviderImpl4TalendJob()));
  }

  @Path("/")
  public static class RestServiceProviderImpl4TalendJob
  {
    final ServicePresupuesto job = new ServicePresupuesto();

    @GET
    public Response processRequest(@Context UriInfo uriInfo)
    {
      return Response.ok(new JobStreamingOutput(this, uriInfo.getQueryParameters())).build();
    }

    void populateRequestWithJobContext(Map globalMap, ServicePresupuesto job)
    {
      // Context keys equal to restRequest or restResponseStream would overwrite the entries set
      // before this call.
      globalMap.putAll(job.context);
    }

    void closePassedDataSourceConnections(Map globalMap)
    {
      // Each JDBC Connection among the map's values is closed; a failing close is printed and the
      // loop continues.
      for (Object value : globalMap.values()) {
        if (value instanceof Connection) {
          try
          {
            ((Connection) value).close();
          }
          catch (SQLException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
