package jc.lib.io.net.autoupdater.shared;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jc.lib.io.net.autoupdater.server.Application;

public interface IAutoUpdaterFullProtocol extends Remote {
	/** @return the application's latest version, null for an unknown name */
	Application getApplication(String pAppName) throws RemoteException;

	/** @return a TCP port on the service's host that sends that file once */
	Integer getPortForDownload(String pAppName) throws RemoteException;
}
