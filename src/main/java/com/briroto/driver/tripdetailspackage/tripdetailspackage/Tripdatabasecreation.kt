/*
 * Defines top-level string constants that name a database, one table and that table's columns.
 * Code that creates, writes or queries the table can share one spelling of each name. Every column
 * key maps directly to the literal stored in the schema.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

val DATBASE_NAME = "ridesdb1234"

val TABLE_NAME = "ridestable1234"

val COLID = "id"

val COLUSERID="userid"

val COLDROP_ADDRESS = "dropaddress"

val COLPICKUP_ADDRESS = "pickupaddress"

val COLRIDEID="rideid"

val COLTIMETAKEN="timetaken"

val COLRIDEDATE="ridedate"

val COLCANCELLATIONREASON="cancellationreason"

val COLDROPTIME="droptime"

val COLPICKUPTIME="pickuptime"

val COLRIDETYPE="ridetype"

val COLAUTOTYPE="autotype"

val COLMAPIMAGE="mapiamge"

val COLFARESUMMARY="faresummary"

val COLUSERNAME="username"

val COLUSEREMAIL="useremail"

val COLUSERPHNO="userphno"

val COLUSERIMAGE="userimage"

val COLDISTANCE="distance"

val COLWAITINGTIME="waitingtime"

val COLUSERREVIEW="userreview"

val COLTIMESTAMP="timestamp"

val COLSTATUSOFRIDE="statusofride"

val COLESTIMATETIME="estimatetime"

val COLESTIMATEKM="estimatekm"

val COLETSIMATEFARE="estimatefare"
