package jc.lib.io.net;

/**
 * This class holds every static value needed to access the services from a
 * client Constants must be assigned values in a compile time literal and cannot
 * use variables or constants by themselves ExampleCorrect: public static final
 * int MyPort=1234; Example False:public static final int MySecondPort=MyPort*3;
 */
public class JcNetInfos {
	/* ---------------------------------------------------------------------------------
	 * Server addresses
	 * --------------------------------------------------------------------------------- */
	public static final String HOST                                 = "services.example";

	/* ---------------------------------------------------------------------------------
	 * Service setup values
	 * --------------------------------------------------------------------------------- */
	public final static int    AUTO_UPDATER_PORT                    = 4008;
	/**
	 * The client looks up the update service in the RMI registry under this exact name, so it must
	 * match the name the server binds.
	 */
	public final static String AUTO_UPDATER_SERVICE_NAME            = "Auto Update Server";

	public static final int    PORT_LOGGING                         = 4009;
	public static final int    PORT_LOG_WEBINTERFACE                = 4010;
	public static final int    PORT_JC_MAILER                       = 4011;
	public static final int    PORT_WORLDSTAT_SERVER                = 4012;
	public static final int    PORT_ARMA2OA_LAUNCHER_GLOBAL         = 4013;
	public static final int    PORT_ARMA2OA_LAUNCHER_CONTROL_BASE   = 6000;
	public static final int    PORT_SECURE_STORAGE_SERVER           = 4014;
	public static final int    PORT_UNA_SERVER_CONTROL_HTTP_ACCESS  = 4015;
	public static final int    PORT_QUICK_FTP_SERVER                = 4016;
	public static final int    PORT_SPEEDSTAT_BOTH                  = 4017;
	public static final int    PORT_JCFTP_SERVER                    = 4018;
	public static final int    PORT_JCCONNSTAT2                     = 4019;
	public static final int    PORT_JC_PICSERVER_DATA_UDP           = 4020;
	public static final int    PORT_JC_PICSERVER_LOGIN_UDP          = 4021;
	public static final int    PORT_JC_PICSERVER_DATA_TCP           = 4022;
	/**
	 * Ports 4008 to 4023 go one per service, and this one and the base value 6000 lie outside that
	 * run. A new port should not reuse any value listed here.
	 */
	public static final int    PORT_JC_SIMPLE_NFS                   = 4030;

	public static final int    PORT_JC_SIMPLE_TCP_BRIDGE            = 4023;

}
