/*
 * Keeps arbitrary objects in memory under random UUID ticket strings, so that one part of the app
 * can park a value and another can fetch it by ticket. Tickets can also be grouped under a
 * ParkingProcess key. objectsByTicket holds the values. ticketsByProcess lists, per process and in
 * insertion order, the tickets that storeForProcess or putForProcess added. The process-level
 * calls read and write through those lists, while get, put, store and remove act on a single
 * ticket.
 */
package app.format.token

import java.util.UUID

class ParkingTicketStore {

    enum class ParkingProcess {
        CANCEL_CONTRACT_PROCESS,
        BOTTOM_NAVIGATION_PROCESS,
        REPORTS_PROCESS,
        PROMOTED_BANKS_SEARCH_PROCESS,
        WALLET_PROCESS,
        SHOWING_WHITEPAPER_PROCESS,
        CONTRACT_SUGGESTION_PROCESS,
        REPORTS_DASHBOARD_BUDGET_EXPAND_PROCESS,
        CURRENCY_CONVERTER_MODEL_PROCESS,
        TRANSACTIONS_IDS_FOR_CATEGORISATION_PROCESS,
        TRANSACTIONS_IDS_FOR_TAGGING_PROCESS
    }

    /**
     * A null value stored under a ticket looks the same to get as a ticket that is missing.
     */
    private val objectsByTicket: MutableMap<String, Any?> = LinkedHashMap()
    private val ticketsByProcess: MutableMap<ParkingProcess, MutableList<String>> = LinkedHashMap()

    /**
     * Creates a fresh ticket and appends it to the process list, creating the list on first use,
     * so one process can hold many tickets.
     */
    fun storeForProcess(`object`: Any?, parkingProcess: ParkingProcess): String {
        val ticket = store(`object`)
        if (ticketsByProcess.containsKey(parkingProcess)) {
            val ticketsForProcess = ticketsByProcess[parkingProcess]
            ticketsForProcess!!.add(ticket)
        } else {
            val tickets = ArrayList<String>()
            tickets.add(ticket)
            ticketsByProcess[parkingProcess] = tickets
        }

        return ticket
    }

    /**
     * Drops the parked objects of every ticket of the process from objectsByTicket; the ticket
     * list itself stays in ticketsByProcess.
     */
    fun removeTicketsForProcess(parkingProcess: ParkingProcess) {
        val processTickets = ticketsByProcess[parkingProcess]
        processTickets?.let {
            if (processTickets.isNotEmpty()) {
                processTickets.forEach { ticket ->
                    objectsByTicket.remove(ticket)
                }
            }
        }
    }

    /**
     * When the process already has tickets, the object overwrites whatever sits under its first
     * ticket. A new ticket is made only when there is no list or the list is empty.
     */
    fun appendForProcess(`object`: Any?, parkingProcess: ParkingProcess) {
        val processTickets = ticketsByProcess[parkingProcess]
        if (processTickets != null && processTickets.isNotEmpty()) {
            put(`object`, processTickets[0])
        } else {
            storeForProcess(`object`, parkingProcess)
        }
    }

    fun store(`object`: Any?): String {
        val ticket = UUID.randomUUID().toString()
        objectsByTicket[ticket] = `object`
        return ticket
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(ticket: String?): T? {
        return if (ticket != null) {
            objectsByTicket[ticket] as? T
        } else {
            null
        }
    }

    fun put(`object`: Any?, ticket: String) {
        objectsByTicket[ticket] = `object`
    }

    fun putForProcess(`object`: Any?, ticket: String, parkingProcess: ParkingProcess) {
        put(`object`, ticket)

        if (ticketsByProcess.containsKey(parkingProcess)) {
            val ticketsForProcess = ticketsByProcess[parkingProcess]
            ticketsForProcess!!.add(ticket)
        } else {
            val tickets = ArrayList<String>()
            tickets.add(ticket)
            ticketsByProcess[parkingProcess] = tickets
        }
    }

    /**
     * Reads before removing, so the caller gets the value that was parked; a null ticket yields
     * null.
     */
    fun <T> remove(ticket: String?): T? {
        val obj: T? = get<T>(ticket)
        objectsByTicket.remove(ticket)
        return obj
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getForProcess(parkingProcess: ParkingProcess): ArrayList<T?> {
        val processTickets = ticketsByProcess[parkingProcess]
        val resultObjects = ArrayList<T?>()

        if (processTickets != null && processTickets.isNotEmpty()) {
            for (ticket in processTickets) {
                val `object`: Any? = objectsByTicket[ticket]
                if (`object` != null) {
                    resultObjects.add(`object` as T)
                }
            }
        }

        return resultObjects
    }
}
