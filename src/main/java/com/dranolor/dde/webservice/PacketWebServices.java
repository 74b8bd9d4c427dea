/*
 * Declares a JAX-WS service contract with five operations that each take a packet id string.
 */
package com.dranolor.dde.webservice;

import java.io.IOException;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The name and targetNamespace become the WSDL port type and XML namespace, so changing them
 * breaks clients bound to the published contract.
 */
@WebService(
    name = "PacketWebServices",
    targetNamespace = "http://PacketWebServices.service.dde.dranolor.com"
)
public interface PacketWebServices {

    /**
     * Only this operation returns a value and declares IOException.
     */
    Object runTestTaskExchange(@WebParam(name = "packetId") String packetId) throws IOException;

    void debugRunTestTaskExchange(@WebParam(name = "packetId") String packetId);

    void runTaskExchange(@WebParam(name = "packetId") String packetId);

    void debugRunTaskExchange(@WebParam(name = "packetId") String packetId);

    void runTaskPost(@WebParam(name = "packetId") String packetId);
}
