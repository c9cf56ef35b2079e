/*
 * Declares an empty abstract base that joins BaseInteractor with CategoryActionUseCase, typed by a
 * request parameter and a status data type.
 */
package de.veldadex.ui.interactor

import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionResponse

abstract class ParameterizedInteractor<Param: CategoryActionRequest, StatusData> : BaseInteractor(),
    CategoryActionUseCase {

}
