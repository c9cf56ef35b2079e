package app.screens

/** The name under which most screens extend [BaseFragment]. */
typealias BaseScreen<PresenterType> = BaseFragment<PresenterType>
